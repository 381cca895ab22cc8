/*
 * Turns a source image into a watermarked medium-size copy and a smaller thumbnail beside it,
 * named with m_m_ and t_t_ prefixes. resize copies the source and scales the copy through
 * ImageHelper. It then stamps the watermark file in syfile onto it, copies that medium image and
 * scales it down again for the thumbnail. dealfolder runs this over each folder entry whose path
 * lacks the m_m and t_t markers. Settings live in public static fields, so syfile must be set
 * before resize runs.
 */
package com.obtaza.framework.util.image;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

public class ImageUtil {
	
	public static String syfile="";//水印文件
	
	public static String middlepre="m_m";//中等大小 前缀
	public static String thumbpre="t_t";//缩略图 前缀
	
	public static Retc midle_retc=new Retc(800,600);//中等大小 长度
	public static Retc th_retc=new Retc(200,200);//缩略图长度
	
	
	public static float alpha=0.5f;//透明度
	public static int direction=45;//方向 多少度
	public static float stepx=3;//水印之间x方向间隔 像素
	public static float stepy=3;//水印之间y方向间隔 像素
	public static int crosx = 45; //水印位于中间的像素
	
	public static Properties pr = null;
	
	
	public static void resize(String sourcefile,boolean overwrite){
		String middlefilename=getMiddleFile(sourcefile);
		File mfile=new File(middlefilename);
		// With overwrite off, an existing medium file ends the whole call, so the thumbnail is not
		// made either.
		if (mfile.exists() && !overwrite){
			return ;
		}
		mfile.delete();
		// Copy errors are only printed, and copyFile swallows its own, so scaling and watermarking
		// below still run on whatever file exists.
		try {
			ImageUtil.copyFile(sourcefile, middlefilename);
		} catch (Exception e) {
			e.printStackTrace();
		}
		//等比例缩放到中等大小
		ImageHelper.resize(middlefilename,midle_retc.getHeigth(),midle_retc.getWidth(),false);
		//进行加水印操作
		try {
			ImageHelper.pressImage(new File(middlefilename), new File(ImageUtil.syfile), alpha, direction);
		} catch (Exception e) {
			e.printStackTrace();
		}
		String thumbfilename=getThumbFile(sourcefile);
		File thfile=new File(thumbfilename);
		if (thfile.exists() && !overwrite){
			return ;
		}
		thfile.delete();
		// The thumbnail is copied from the watermarked medium image rather than the source, so it
		// carries the watermark too.
		try {
			//中等大小图片复制为缩略图后缩放
			ImageUtil.copyFile(middlefilename,thumbfilename);
			ImageHelper.resize(thumbfilename,th_retc.getHeigth(),th_retc.getWidth(),true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	
	public static void copyFile(String sourcefile,String destfile){
		// This is a 2 MiB buffer; each write uses the count the read returned, so the last partial
		// chunk is copied without padding.
		int bufferSize = 1024 * 1024 * 2;
		try(FileInputStream input=new FileInputStream(sourcefile);
			FileOutputStream output=new FileOutputStream(destfile)){
			byte[] buffer = new byte[bufferSize];	
	        while(true){
	        	int bytesRead=input.read(buffer);
	        	if(bytesRead==-1){
	        		break;
	        	}
	        	output.write(buffer, 0, bytesRead);
	        }
	        input.close();
	        output.flush();
	        output.close();
	        input.close();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	public static String getMiddleFile(String sourcefile){
		// Backslashes become slashes before splitting, e.g. dir\img.jpg gives dir/m_m_img.jpg. A
		// path with no separator makes substring(0, -1) throw StringIndexOutOfBoundsException.
		sourcefile=sourcefile.replaceAll("\\\\", "/");
		int pos=sourcefile.lastIndexOf("/");
		String path=sourcefile.substring(0,pos);
		String file=sourcefile.substring(pos+1);
		String middle=path+"/"+"m_m_"+file;
		return middle;
		
	}
	
	public static String getThumbFile(String sourcefile){
		sourcefile=sourcefile.replaceAll("\\\\", "/");
		int pos=sourcefile.lastIndexOf("/");
		String path=sourcefile.substring(0,pos);
		String file=sourcefile.substring(pos+1);
		String thumb=path+"/"+"t_t_"+file;
		return thumb;
	}
	
	
	
	public static boolean checkva(String filename){
		// The marker is matched anywhere in the path, so a folder whose name contains m_m or t_t
		// excludes all of its files.
		if (filename.indexOf(middlepre)!=-1){
			return false;
		}
		if(filename.indexOf(thumbpre)!=-1){
			return false;
		}
		return true;
	}
	
	
	
	public static void dealfolder(String folder){
		File folderf=new File(folder);
		if (folderf.isDirectory()){
			
		}
		else{
			return ;
		}
		String[] filelist=folderf.list();
		for(int i=0;i<filelist.length;i++){
			String tmpfilename=filelist[i];
			String filename=folder+"/"+tmpfilename;
			try{
				// Generated files are skipped so a rerun does not derive images from earlier
				// outputs. Overwrite is forced on, and an exception from one file is swallowed so
				// the loop goes on.
				if (checkva(filename)){
					resize(filename,true);	
				}
			}
			catch(Exception ex){
			}
		}
	}
	
	
	public static void main(String[] args){
	
		ImageUtil.syfile="C:\\Users\\Administrator\\Desktop\\水印\\sy.png";
		String sourceFile = "C:\\Users\\Administrator\\Desktop\\aa\\bb\\QQ图片20140414211811.jpg";
		ImageUtil.resize(sourceFile, true);
	}
}
