/*
 * Turns chart SVG posted by the browser into a PNG, JPEG or PDF file and sends it back as a
 * download. createPhoto patches the SVG text, picks a Batik or FOP transcoder from the MIME type,
 * writes the output to a new file under PathUtil.getRealPath() and passes that file to
 * downloadFile, which streams it into the response. getFileName has to run before the file is
 * opened, because it creates the directory the file goes in.
 */
package com.obtaza.framework.web;

import com.obtaza.framework.util.PathUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.batik.transcoder.Transcoder;
import org.apache.batik.transcoder.TranscoderException;
import org.apache.batik.transcoder.TranscoderInput;
import org.apache.batik.transcoder.TranscoderOutput;
import org.apache.batik.transcoder.image.JPEGTranscoder;
import org.apache.batik.transcoder.image.PNGTranscoder;
import org.apache.fop.svg.PDFTranscoder;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

@Controller
@RequestMapping("/highCharts")
public class HighChartsController {
	/**
	 * 导出报表
	 * 
	 * @param type
	 * @param svg
	 * @param request
	 * @param response
	 * @throws IOException
	 */
	@RequestMapping("/createPhoto")
	public void createPhoto(String type, String svg, HttpServletRequest request,
			HttpServletResponse response) throws IOException {

		// replaceAll takes regular expressions, but neither pattern has special characters, so
		// both act as plain text. Every occurrence of 329 anywhere in the markup becomes 350.
		svg = svg.replaceAll(":rect", "rect");
		svg = svg.replaceAll("329", "350");
		String ext = null;
		// 创建转换对象
		Transcoder transCoder = new PNGTranscoder();
		// A null type throws NullPointerException here. An unrecognized type keeps the PNG
		// transcoder while ext stays null, so the file name ends in ".null".
		if (type.equals("image/png")) {
			ext = "png";
			transCoder = new PNGTranscoder();
		} else if (type.equals("image/jpeg")) {
			ext = "jpg";
			transCoder = new JPEGTranscoder();
		} else if (type.equals("application/pdf")) {
			ext = "pdf";
			transCoder = new PDFTranscoder();
		}
		// 定义转换对象参数
		String fullFileName = PathUtil.getRealPath() + getFileName(request, ext);
		OutputStream out = new FileOutputStream(fullFileName, false);
		TranscoderInput input = new TranscoderInput(new StringReader(svg));
		TranscoderOutput output = new TranscoderOutput(out);
		// 导出文件
		try {
			transCoder.transcode(input, output);
		} catch (TranscoderException e) {
			e.printStackTrace();
			// 转换失败时不下发空文件
			out.close();
			throw new IOException("Export chart failed", e);
		}
		out.flush();
		out.close();
		// Only the last path segment becomes the download name: the yyyyMMddHHmmss timestamp plus
		// the extension.
		File f = new File(fullFileName);
		downloadFile(response, f.getName(), fullFileName);
	}

	/**
	 * Builds the relative path upload/temp/<yyyyMMdd>/<yyyyMMddHHmmss>_<random
	 * UUID>/<yyyyMMddHHmmss>.<ext>, with every part taken from one captured instant. As a side
	 * effect it creates that directory under the real path, and the mkdirs result is not checked.
	 */
	private String getFileName(HttpServletRequest request, String ext) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
		SimpleDateFormat fileFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		StringBuilder fileDir = new StringBuilder();
		Date now = new Date();
		fileDir.append("upload").append(File.separator).append("temp")
				.append(File.separator).append(dateFormat.format(now))
				.append(File.separator).append(fileFormat.format(now))
				// 同一秒内的多次导出各用自己的目录，文件名不变
				.append("_").append(UUID.randomUUID());
		String filePath = fileDir.toString();
		String realPath = PathUtil.getRealPath();
		realPath += filePath;
		File file = new File(realPath);
		if (!file.exists()) {
			file.mkdirs();
		}
		return filePath + File.separator + fileFormat.format(now) + "."
				+ ext;
	}
	
	private void downloadFile(HttpServletResponse response, String fileName, String filePath) throws IOException{
		// reset discards any headers and buffered output set earlier, so only the headers below
		// are sent. It throws IllegalStateException if the response is already committed.
		response.reset();
		response.setContentType("unknown");
		response.setHeader("Content-Disposition","attachment; filename=" + URLEncoder.encode(fileName, "UTF-8"));
		OutputStream os = response.getOutputStream();
		FileInputStream fis = new FileInputStream(filePath);
		byte[] buffer = new byte[1024];
		int bytesRead = 0;
		// Copies in 1 KB chunks until read returns -1 at end of file. It then closes the response
		// stream, so nothing more can be written after this call.
		while ((bytesRead = fis.read(buffer)) > 0) {
			os.write(buffer, 0, bytesRead);
		}
		fis.close();
		os.flush();
		os.close();
	}
}
