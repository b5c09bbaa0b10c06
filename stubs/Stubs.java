/*
 * Starts the stand-ins for the servers these machines lack, on this machine's usual ports: MongoDB
 * (mongo-java-server, in memory) on 27017 and FastDFS (FastDFSStub) on 22122, storing under the folder
 * given, else target/fastdfs.
 */
package stubs;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

import java.io.File;
import java.io.IOException;

public class Stubs {

	public static void startMongo() {
		// Data lives only in memory, unlike a real MongoDB server.
		new MongoServer(new MemoryBackend()).bind("localhost", 27017);
	}

	public static void main(String[] args) throws IOException {
		startMongo();
		new FastDFSStub(22122, new File(args.length > 0 ? args[0] : "target/fastdfs"));
	}

}
