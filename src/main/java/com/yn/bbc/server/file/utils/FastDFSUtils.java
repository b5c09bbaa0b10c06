/*
 * Uploads a stream to FastDFS and returns its stored path. Each call loads the client settings,
 * then a storage client with no fixed servers sends the bytes.
 */
package com.yn.bbc.server.file.utils;

import com.yn.bbc.server.App;

import java.io.InputStream;

import org.apache.commons.lang3.StringUtils;
import org.csource.fastdfs.ClientGlobal;
import org.csource.fastdfs.StorageClient1;
import org.csource.fastdfs.UploadStream;

public class FastDFSUtils {

	private static final String CONF_FILE_NAME = "fdfs_client.conf";

	/**
	 * Returns the stored path, such as group1/M00/00/00/xxx.png. The client settings are read
	 * beside the XML named by --xmlpath, else from the classpath.
	 */
	public static String uploadFile(InputStream inputStream, String fileName, long size) throws Exception {
		// ClientGlobal keeps its settings in static state, so every upload reloads them for the
		// whole process.
		ClientGlobal.init(null == App.xmlLocation ? CONF_FILE_NAME : App.xmlLocation + CONF_FILE_NAME);
		// With null tracker and storage servers, the client asks the configured tracker for a
		// storage server for this upload.
		StorageClient1 storageClient = new StorageClient1(null, null);
		// Only the text after the last dot is sent as the extension, for example png for a.png.
		return storageClient.upload_file1(null, size, new UploadStream(inputStream, size),
				StringUtils.substringAfterLast(fileName, "."), null);
	}

}
