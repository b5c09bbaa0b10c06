/*
 * Starts the stand-ins for the servers these machines lack, on this machine's usual ports: MongoDB
 * (mongo-java-server, in memory) on 27017 and FastDFS (FastDFSStub) on 22122. The tests start them
 * the same way.
 */
package stubs;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

import java.io.File;
import java.io.IOException;

public class Stubs {

	public static FastDFSStub fastDFS;

	public static void start(File fastDFSDir) throws IOException {
		new MongoServer(new MemoryBackend()).bind("localhost", 27017);
		fastDFS = new FastDFSStub(22122, fastDFSDir);
	}

	public static void main(String[] args) throws IOException {
		start(new File(args.length > 0 ? args[0] : "target/fastdfs"));
	}

}
