-- Change logs of the plugins in com.elneren.model.plugin (namespaces orderUpdate, batchUpdate).
CREATE TABLE order_updates (
  id INT AUTO_INCREMENT PRIMARY KEY,
  object_id INT NOT NULL,
  flag INT NOT NULL DEFAULT 0,
  updated_date DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP
) ENGINE=InnoDB;
CREATE TABLE batch_updates LIKE order_updates;

-- Serialized values by domain and key (namespace os, DatabaseObjectStore).
CREATE TABLE object_store (
  domain VARCHAR(100) NOT NULL,
  id VARCHAR(255) NOT NULL,
  value BLOB NOT NULL,
  PRIMARY KEY (domain, id)
) ENGINE=InnoDB;
