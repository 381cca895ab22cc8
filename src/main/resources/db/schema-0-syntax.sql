-- Runs before the other schema scripts (they run in name order). The database is opened by the
-- HSQLDB server, so the connection URL's sql.* properties do not reach it: T-SQL syntax is set
-- here, and unquoted names are kept lower case so that result column labels (the map keys of
-- selectColumns queries, the element names of Query answers) read id, name, ... as the code expects.
SET DATABASE SQL SYNTAX MSS TRUE;
SET DATABASE SQL LOWER CASE IDENTIFIER TRUE
