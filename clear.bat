@echo off
rem Restores the database from a backup written by /FaceClient/BackupDatabase (SysLogDao.restore runs
rem "CMD.EXE /C CALL clear.bat <file>" here): empties every table, then loads the backup's rows.
rem The database server reads the file, as it wrote it; nothing happens if the file is not there.
if exist %1 java -jar target/sqltool/sqltool.jar --inlineRc=url=jdbc:hsqldb:hsql://127.0.0.1:9001/pinnacle,user=SA,password= --sql="TRUNCATE SCHEMA PUBLIC RESTART IDENTITY AND COMMIT NO CHECK; PERFORM IMPORT SCRIPT DATA FROM '%1' STOP ON ERROR; COMMIT;"
