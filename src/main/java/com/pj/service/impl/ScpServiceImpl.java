/*
 * Copies one local file to a remote host with the scp sink protocol over an SSH exec channel. The
 * session authenticates with the private key file and checks the host against the known-hosts
 * file, so both setters must run before scpToRemote. The remote process then sends acknowledgments
 * that gate each step: its initial ready byte, the header line, the file bytes with a trailing
 * zero byte, and a final acknowledgment. The channel and then the session are disconnected in
 * finally blocks, and any failure is rethrown as a RuntimeException.
 */
package com.pj.service.impl;

import com.jcraft.jsch.Channel;
import com.jcraft.jsch.ChannelExec;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;
import com.pj.service.ScpService;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * {@link ScpService} implementation.
 */
public class ScpServiceImpl implements ScpService {
	private static final int BUFFER_SIZE = 1024;
	private String privateKeyFilename;
	private String knownHostsFilename;

	public void setPrivateKeyFilename(String privateKeyFilename) {
		this.privateKeyFilename = privateKeyFilename;
	}

	public void setKnownHostsFilename(String knownHostsFilename) {
		this.knownHostsFilename = knownHostsFilename;
	}

	@Override
	public void scpToRemote(File localFile, String remotePath, String host,
			String user) {
		try {
			Session session = openSession(user, host);
			try {
				// With -t the remote scp receives a file into remotePath, and it writes a zero
				// byte once ready, which the waitForAck below consumes.
				Channel channel = openExecChannel(session, "scp -t " + remotePath);

				try {
					OutputStream out = channel.getOutputStream();
					InputStream in = channel.getInputStream();

					channel.connect();
					waitForAck(in);

					sendFileToRemote(localFile, in, out);
				} finally {
					if (channel != null) {
						channel.disconnect();
					}
				}
			} finally {
				session.disconnect();
			}
		}
		catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	protected Session openSession(String user, String host)
			throws JSchException {
		JSch jsch = new JSch();
		jsch.addIdentity(privateKeyFilename);
		jsch.setKnownHosts(knownHostsFilename);

		// The port is fixed at 22.
		Session session = jsch.getSession(user, host, 22);
		session.connect();

		return session;
	}

	protected Channel openExecChannel(Session session, String command)
			throws JSchException {
		ChannelExec channel = (ChannelExec)session.openChannel("exec");
		channel.setCommand(command);
		return channel;
	}

	private void sendFileToRemote(File localFile, InputStream in,
			OutputStream out) throws IOException {
		// send "C0644 filesize filename", where filename should not include '/'
		long filesize = localFile.length();
		// A 2048-byte file named report.csv gives "C0644 2048 report.csv\n", and 0644 is the mode
		// given to the created remote file; getName drops any directories.
		String command = "C0644 " + filesize + " ";
		command += localFile.getName();
		command += "\n";
		out.write(command.getBytes());
		out.flush();

		waitForAck(in);

		FileInputStream fis = new FileInputStream(localFile);
		byte[] buf = new byte[BUFFER_SIZE];
		long startTime = System.currentTimeMillis();
		long totalLength = 0;
		long initFilesize = filesize;
		int percentTransmitted = 0;
		try {
			while (true) {
				// The loop stops when read returns -1 at end of file, after every byte has been
				// written to the channel.
				int len = fis.read(buf, 0, buf.length);
				if (len <= 0) {
					break;
				}

				out.write(buf, 0, len);
				totalLength += len;
			}
		} finally {
			fis.close();
		}

		out.flush();
		// A single zero byte after the data ends the file, and the final acknowledgment confirms
		// the remote side accepted it.
		sendAck(out);
		waitForAck(in);
	}

	protected void sendAck(OutputStream out) throws IOException {
		byte[] buf = new byte[1];
		buf[0] = 0;
		out.write(buf);
		out.flush();
	}

	protected void waitForAck(InputStream in) throws IOException {
		// Each reply begins with one byte: 0 means success, while 1 (error), 2 (fatal) or any
		// other code is followed by a message.
		int code = in.read();
		if (code == -1) {
			throw new RuntimeException("No response from server");
		}

		if (code != 0) {
			StringBuffer sb = new StringBuffer();
			// The message runs until a newline, a zero byte or end of stream.
			for (int ch = in.read(); ch > 0 && ch != '\n'; ch = in.read()) {
				sb.append((char)ch);
			}

			if (code == 1) {
				throw new RuntimeException("server indicated an error: " +
						sb.toString());
			} else if (code == 2) {
				throw new RuntimeException("server indicated a fatal error: " +
						sb.toString());
			} else {
				throw new RuntimeException("unknown response, code " + code +
						" message: " + sb.toString());
			}
		}
	}
}
