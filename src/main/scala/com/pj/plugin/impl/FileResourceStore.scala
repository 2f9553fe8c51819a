package com.pj.plugin.impl

import java.io.{File, FileInputStream, FileOutputStream, InputStream}
import scala.beans.BeanProperty
import org.springframework.util.FileCopyUtils
import com.pj.plugin.{PluginAdapter, ResourceNotFoundException, ResourceStore}

/**
 * Keeps each resource as a file under the root directory, at the relative web path that is its id
 * (e.g. /images/products/tea.7.jpg); its url is that path.
 */
class FileResourceStore extends PluginAdapter("resource-store.file") with ResourceStore {

    @BeanProperty var root: String = _

    private def file(id: String) = new File(root, id)

    def put(id: String, is: InputStream): Unit = {
        val f = file(id)
        f.getParentFile.mkdirs
        FileCopyUtils.copy(is, new FileOutputStream(f))
    }

    def get(id: String): InputStream = {
        val f = file(id)
        if (!f.isFile) throw new ResourceNotFoundException(id)
        new FileInputStream(f)
    }

    def delete(id: String): Unit = file(id).delete

    def getUrl(id: String) = id
}
