/*
 * Tests ScpService by copying local temporary files to a path on localhost as the current user,
 * then comparing the copy's bytes with the source. A text file and a 70000-byte binary file must
 * both arrive unchanged. Logging in as "nobody", or writing into a directory that does not exist,
 * must raise a RuntimeException.
 */
package com.pj.scp

import java.io.File
import java.nio.file.Files

import org.junit.Assert._
import org.junit.Test

import com.pj.WebApp
import com.pj.service.ScpService

/** Copies files over SCP to this machine's SSH server, as root with the key max.properties names. */
class ScpServiceTest {
  /**
   * The bean is looked up when a test first uses it, not when the class is built.
   */
  lazy val scp = WebApp.bean[ScpService]("scpService")
  val user = System.getProperty("user.name")

  def localFile(name: String, bytes: Array[Byte]) = {
    // Each file gets its own new temporary directory, so the name alone is enough.
    val f = new File(Files.createTempDirectory("scp-local").toFile, name)
    Files.write(f.toPath, bytes)
    f
  }

  @Test def copiesTextAndBinaryFilesToTheRemotePath() {
    val remoteDir = Files.createTempDirectory("scp-remote").toFile
    val text = localFile("notes.txt", "line one\nline two\n".getBytes("UTF-8"))
    val binary = localFile("blob.bin", Array.tabulate[Byte](70000)(i => (i * 31 + i / 256).toByte))
    for (f <- Seq(text, binary)) {
      val remote = new File(remoteDir, "copy-of-" + f.getName)
      scp.scpToRemote(f, remote.getPath, "localhost", user)
      assertArrayEquals(Files.readAllBytes(f.toPath), Files.readAllBytes(remote.toPath))
    }
  }

  @Test def aRefusedKeyOrUnwritablePathIsAnException() {
    val f = localFile("a.txt", "a".getBytes)
    for ((path, who) <- Seq(("/tmp/scp-refused.txt", "nobody"), ("/no/such/dir/a.txt", user))) {
      try { scp.scpToRemote(f, path, "localhost", who); fail(who + " " + path) }
      catch { case e: RuntimeException => }
    }
    // The refused copy must leave no file behind.
    assertFalse(new File("/tmp/scp-refused.txt").exists)
  }
}
