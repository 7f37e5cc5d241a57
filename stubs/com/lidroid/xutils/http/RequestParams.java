// Replacement for xUtils 2's RequestParams: a body entity sent as it is, or body parameters sent
// as multipart/form-data (text fields in the params' charset, files as file parts).
package com.lidroid.xutils.http;

import org.apache.http.HttpEntity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds either one entity or named text and file parts in insertion order, and writeTo sends the
 * entity if set, else the parts. Text-only parameters still go as multipart here, whereas xUtils 2
 * sends them URL-encoded.
 */
public class RequestParams {
	private final String charset;
	private HttpEntity bodyEntity;
	private final List<String> names = new ArrayList<String>();
	private final List<Object> values = new ArrayList<Object>();

	public RequestParams() {
		this("UTF-8");
	}

	public RequestParams(String charset) {
		this.charset = charset;
	}

	public void setBodyEntity(HttpEntity bodyEntity) {
		this.bodyEntity = bodyEntity;
	}

	public void addBodyParameter(String name, String value) {
		names.add(name);
		values.add(value);
	}

	public void addBodyParameter(String name, File file) {
		names.add(name);
		values.add(file);
	}

	/** Writes the body (and its Content-Type) to the connection; called by HttpUtils. */
	public void writeTo(HttpURLConnection conn) throws IOException {
		if (bodyEntity != null) {
			conn.setRequestProperty("Content-Type", bodyEntity.getContentType().getValue());
			OutputStream out = conn.getOutputStream();
			bodyEntity.writeTo(out);
			out.close();
			return;
		}
		String boundary = "----RequestParams" + System.nanoTime();
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		OutputStream out = conn.getOutputStream();
		for (int i = 0; i < names.size(); i++) {
			Object value = values.get(i);
			StringBuilder head = new StringBuilder("--").append(boundary).append("\r\n")
					.append("Content-Disposition: form-data; name=\"").append(names.get(i)).append('"');
			if (value instanceof File) {
				File file = (File) value;
				head.append("; filename=\"").append(file.getName()).append("\"\r\n")
						.append("Content-Type: application/octet-stream\r\n\r\n");
				out.write(head.toString().getBytes(charset));
				InputStream in = new FileInputStream(file);
				byte[] buf = new byte[4096];
				for (int n; (n = in.read(buf)) != -1;)
					out.write(buf, 0, n);
				in.close();
			} else {
				head.append("\r\nContent-Type: text/plain; charset=").append(charset).append("\r\n\r\n");
				out.write(head.toString().getBytes(charset));
				out.write(((String) value).getBytes(charset));
			}
			out.write("\r\n".getBytes(charset));
		}
		out.write(("--" + boundary + "--\r\n").getBytes(charset));
		out.close();
	}
}
