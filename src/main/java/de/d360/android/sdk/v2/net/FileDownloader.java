/*
 * Downloads a file from a URL into app-private storage at most once, keeping a file record and a
 * URL-to-file mapping in the database. The constructor resolves or creates the record for the URL.
 * download() then either returns a record already marked "saved", or fetches the URL through
 * CrmRequest, writes the body under a generated name and marks the record saved. The record and
 * mapping are written during construction, even if download() is never called.
 */
package de.d360.android.sdk.v2.net;

import android.content.Context;

import de.d360.android.sdk.v2.core.D360SdkCore;
import de.d360.android.sdk.v2.storage.db.datasource.FileDataSource;
import de.d360.android.sdk.v2.storage.db.datasource.UrlMappingDataSource;
import de.d360.android.sdk.v2.storage.db.model.FileModel;
import de.d360.android.sdk.v2.storage.db.model.UrlMappingModel;
import de.d360.android.sdk.v2.utils.D360Date;
import de.d360.android.sdk.v2.utils.D360Log;
import de.d360.android.sdk.v2.utils.D360String;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

public class FileDownloader {

	public final static String MIME_JPEG = "image/jpeg";
	public final static String MIME_PNG = "image/png";
	public final static String MIME_GIF = "image/gif";

	private String fileUrl;
	private String storageType;
	private FileModel fileData = null;
	/**
	 * Connect timeout, passed through RequestUtils.getDefaultTimeout to the request and changed
	 * with setConnectionTimeoutMillis.
	 */
	private int CONNECTION_TIMEOUT_MILLIS = 5000;

	public FileDownloader(String fileUrl, String storageType) {

		this.fileUrl = fileUrl;
		this.storageType = storageType;

		UrlMappingModel urlMapping = UrlMappingDataSource.getInstance().getByUrl(fileUrl);

		if (urlMapping != null) {
			this.fileData = (FileModel) FileDataSource.getInstance().getById(urlMapping.getFileId());
		}
		
		// A "saved" record whose file is gone from disk is dropped so that a new one is created;
		// one whose file still exists has its to-remove flag cleared and stored.
		if (this.fileData != null && this.fileData.getStatus().equals("saved")) {
			if (!(new File(this.fileData.getPath())).exists()) {
				fileData = null;
			} else if (this.fileData.isToRemove()) {
					this.fileData.setToRemove(false);
					FileDataSource.getInstance().update(this.fileData);
			}
		}

		// A missing record, or one marked "deleted", is replaced by a fresh record from
		// create(null).
		if (this.fileData == null || (this.fileData != null && this.fileData.getStatus().equals("deleted"))) {
			this.fileData = FileDataSource.getInstance().create(null);
		}

		// The mapping for this URL is created or repointed to the current record, so later
		// instances for the same URL find it.
		if (this.fileData != null) {
			if (urlMapping == null){
				UrlMappingDataSource.getInstance().create(fileUrl, this.fileData.getId());
			} else {
				urlMapping.setFileId(this.fileData.getId());
				UrlMappingDataSource.getInstance().update(urlMapping);
			}
		}
	}

	/**
	 * Returns <files dir>/d360/<storageType>, creating the directories as needed, or null when
	 * there is no application context.
	 */
	private String getOutputPath() {

		Context context = D360SdkCore.getApplicationContext();
		File dir = null;

		if (context != null) {
			dir = new File(context.getFilesDir().getPath() + "/d360/" + this.storageType);

			if (!dir.exists()) {
				dir.mkdirs();
			}
		}

		return dir != null ? dir.getPath() : null;
	}

	/**
	 * Builds the path from the MD5 of the current date string plus an extension taken from the
	 * content type, for example <dir>/<md5>.png for image/png. The path is stored on the record
	 * before anything is written.
	 */
	private void updateOutputFileName(String fileContentType) {

		String uriPath;
		String fileExtension = null;
		String contentType = null;

		if (fileContentType != null) {
			contentType = this.resolveFileExtension(fileContentType);
		}

		/* Generate unique path */
		uriPath = getOutputPath() + "/" + D360String.md5(D360Date.getCurrentDateString());

		if (contentType != null) {
			fileExtension = "." + contentType;
		}

		if (fileExtension != null) {
			uriPath += fileExtension;
		}

		this.fileData.setPath(uriPath);

		FileDataSource.getInstance().update(this.fileData);
	}

	public void setConnectionTimeoutMillis(int timeoutMillis) {
		CONNECTION_TIMEOUT_MILLIS = timeoutMillis;
	}

	/**
	 * Returns the record once its file is saved, otherwise null. Only a 200 with a body counts;
	 * any other status, a failed open or write, or a null URL yields null, and the record keeps
	 * its earlier status.
	 */
	public FileModel download() {

		boolean downloadSuccessful = true;

		// An already downloaded file is returned without a request.
		if (this.fileData != null && this.fileData.getStatus().equals("saved")) {
			return this.fileData;
		}

		if (this.fileData != null && (!this.fileData.getStatus().equals("saved") && this.fileUrl != null)) {

			CrmResponse response = (new CrmRequest(this.fileUrl, "GET", null,
					RequestUtils.getDefaultTimeout(CONNECTION_TIMEOUT_MILLIS))).execute();

			if (response != null) {

				int bytesRead = -1;
				byte[] buffer = new byte[4096];

				byte[] content = response.getContent();

				if (content == null || response.getStatusCode() != 200) {
					downloadSuccessful = false;

				} else {

					// The path is chosen only after a successful response, so a failed request
					// leaves the record's path as it was.
					this.updateOutputFileName(response.getContentType());

					InputStream is = new ByteArrayInputStream(content);
					OutputStream os = null;

					try {
						os = new FileOutputStream(this.fileData.getPath());
					} catch (FileNotFoundException e) {
						downloadSuccessful = false;
						D360Log.e("(FileDownloader#download()) Error writing output file: " + this.fileData.getPath());
					}

					if (os != null) {
						try {
							while ((bytesRead = is.read(buffer)) != -1) {
								os.write(buffer, 0, bytesRead);
							}

						} catch (IOException e) {
							downloadSuccessful = false;
							D360Log.e("(FileDownloader#download()) Error saving file from stream: " + this.fileData.getPath());
						}
					}

					if (os != null) {
						try {
							os.flush();
							os.close();
						} catch (IOException e) {
							downloadSuccessful = false;
							D360Log.e("(FileDownloader#download()) Error saving file: " + this.fileData.getPath());
						}
					}

					// The record is marked "saved" only if the content was written to the file.
					if (downloadSuccessful) {
						this.fileData.setStatus("saved");
						FileDataSource.getInstance().update(this.fileData);
					}

					D360Log.d("(FileDownloader#download()) File URL: " + this.fileUrl + " | file location: " + this.fileData.getPath());
				}
			} else {
				downloadSuccessful = false;
			}
		} else {
			downloadSuccessful = false;
		}

		return downloadSuccessful ? this.fileData : null;
	}
	
	/**
	 * Maps exactly image/jpeg, image/png and image/gif, compared in lower case, to jpg, png and
	 * gif. Anything else, including a type with parameters such as "image/png; charset=x", gives
	 * null and the file gets no extension.
	 */
	protected String resolveFileExtension(final String fileContentType) {
		
		String fileExtension = null;
		String contentType = null;
				
		if (fileContentType != null) {
			contentType  = fileContentType.toLowerCase(Locale.getDefault());
			D360Log.d("(FileDownloader#resolveFileExtension()) File content type: " + contentType);
		}
		
		if (contentType  != null) {
			D360Log.d("(FileDownloader#resolveFileExtension()) FileContentType == MIME_JPEG: " 
						+ (contentType.equals(MIME_JPEG) ? "true" : "false" ) );
		}

		if (contentType != null) {
			
			if (contentType.equals(MIME_JPEG)) {
				fileExtension = "jpg";
			}
			
			if (contentType.equals(MIME_PNG)) {
				fileExtension = "png";
			}
			
			if (contentType.equals(MIME_GIF)) {
				fileExtension = "gif";
			}
		}

		return fileExtension;
	}
}
