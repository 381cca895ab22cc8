// Stand-in for a DCN-200 door controller (the device itself cannot be had). It listens on a TCP
// port, reads each 17-byte pass/deny frame the server sends (IdentifyHistoryController,
// HandleIclockUploadData through com.sylelia.core.util.SendDCN200Command), prints it in hex and
// answers 17 bytes: the first 16 bytes of the frame and 0xF0 as byte 16, which is the reply
// SendDCN200Command accepts (bytes 9-14 carry the time back). Opens no door.
//
//   java stubs/com/sylelia/dcn200/Dcn200Standin.java [port]     (default 5000, on 127.0.0.1)
package com.sylelia.dcn200;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class Dcn200Standin {

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 5000;
		try (ServerSocket server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"))) {
			System.out.println("DCN-200 stand-in listening on 127.0.0.1:" + port);
			while (true) {
				try (Socket client = server.accept()) {
					InputStream in = client.getInputStream();
					OutputStream out = client.getOutputStream();
					byte[] frame;
					while ((frame = in.readNBytes(17)).length == 17) {
						int xor = 0;
						StringBuilder hex = new StringBuilder();
						for (int i = 0; i < 17; i++) {
							hex.append(String.format("%02X", frame[i] & 0xFF));
							if (i < 16) {
								xor ^= frame[i] & 0xFF;
							}
						}
						System.out.println("frame " + hex + (frame[15] == 0x0F ? " pass" : " deny")
								+ ((frame[16] & 0xFF) == xor ? " checksum ok" : " checksum BAD"));
						byte[] reply = frame.clone();
						reply[16] = (byte) 0xF0;
						out.write(reply);
						out.flush();
					}
				} catch (Exception e) {
					System.out.println("connection: " + e);
				}
			}
		}
	}
}
