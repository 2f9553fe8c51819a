package com.pj.service;

import java.io.File;

/**
 * All parameters are plain strings and a File; no password or key is passed, so authentication has
 * to come from outside this call.
 */
public interface ScpService {

	/**
	 * Uploads a local file to a remote location using ssh
	 * @param file
	 * @param remoteFile
	 * @param sshHost
	 * @param sshUsername
	 */
	void scpToRemote(File file, String remoteFile, String sshHost,
			String sshUsername);

}
