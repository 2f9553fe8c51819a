-- Fulfilment batches; batch_orders (40-order.sql) holds the orders of each.
CREATE TABLE batches (
  id INT AUTO_INCREMENT PRIMARY KEY,
  name VARCHAR(255) NOT NULL,
  is_locked BOOLEAN NOT NULL DEFAULT FALSE,
  is_active BOOLEAN NOT NULL DEFAULT TRUE,
  creation_date DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP,
  last_updated_date DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP
) ENGINE=InnoDB;

ALTER TABLE batch_orders ADD FOREIGN KEY (batch_id) REFERENCES batches (id);
