/*
 * Stand-in for a FastDFS tracker and storage server, which can't be had on these machines. One port
 * answers the client's two commands: "query store" names this same port as the storage, and "upload
 * file" writes the bytes under a folder and answers group1 with a fresh file name.
 */
package stubs;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.UUID;

public class FastDFSStub implements Closeable {

	private static final byte QUERY_STORE = 101;
	private static final byte UPLOAD_FILE = 11;
	private static final byte RESPONSE = 100;
	private static final String GROUP = "group1";

	private final ServerSocket serverSocket;

	private final File dir;

	public FastDFSStub(int port, File dir) throws IOException {
		this.serverSocket = new ServerSocket(port);
		this.dir = dir;
		new Thread(() -> {
			while (!serverSocket.isClosed()) {
				try {
					Socket socket = serverSocket.accept();
					new Thread(() -> serve(socket)).start();
				} catch (IOException e) {
					// closed
				}
			}
		}, "fastdfs-stub").start();
	}

	private void serve(Socket socket) {
		try (Socket s = socket;
				DataInputStream in = new DataInputStream(s.getInputStream());
				DataOutputStream out = new DataOutputStream(new BufferedOutputStream(s.getOutputStream()))) {
			while (true) {
				in.readLong();
				byte cmd = in.readByte();
				in.readByte();
				if (cmd == QUERY_STORE) {
					// Always names this same socket's address and port, with store path 0. A real
					// tracker picks among its registered storage servers.
					reply(out, ByteBuffer.allocate(40).put(pad(GROUP, 16))
							.put(pad(s.getLocalAddress().getHostAddress(), 15)).putLong(s.getLocalPort()).put((byte) 0)
							.array());
				} else if (cmd == UPLOAD_FILE) {
					in.readByte();
					byte[] bytes = new byte[(int) in.readLong()];
					byte[] ext = new byte[6];
					in.readFully(ext);
					in.readFully(bytes);
					String name = "M00/00/00/" + UUID.randomUUID().toString().replace("-", "") + "."
							+ new String(ext, StandardCharsets.ISO_8859_1).trim();
					File file = new File(dir, name);
					file.getParentFile().mkdirs();
					Files.write(file.toPath(), bytes);
					reply(out, (new String(pad(GROUP, 16), StandardCharsets.ISO_8859_1) + name)
							.getBytes(StandardCharsets.ISO_8859_1));
				} else {
					// Any other command ends the connection here. A real FastDFS server handles
					// many more commands, such as download and delete.
					return;
				}
			}
		} catch (IOException e) {
			// the client went away
		}
	}

	private static byte[] pad(String value, int length) {
		return Arrays.copyOf(value.getBytes(StandardCharsets.ISO_8859_1), length);
	}

	private static void reply(DataOutputStream out, byte[] body) throws IOException {
		out.writeLong(body.length);
		out.writeByte(RESPONSE);
		out.writeByte(0);
		out.write(body);
		out.flush();
	}

	@Override
	public void close() throws IOException {
		serverSocket.close();
	}

}
