-- Image presets: each a named list of ImageMagick actions (Resize or Crop), run in position order.
CREATE TABLE image_presets (
  id INT AUTO_INCREMENT PRIMARY KEY,
  name VARCHAR(100) NOT NULL,
  creation_date DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP,
  last_updated_date DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP
) ENGINE=InnoDB;

CREATE TABLE image_preset_actions (
  id INT AUTO_INCREMENT PRIMARY KEY,
  image_preset_id INT NOT NULL,
  position INT NOT NULL DEFAULT 0,
  action_type VARCHAR(20) NOT NULL,
  is_percentage BOOLEAN NOT NULL DEFAULT FALSE,
  width INT NOT NULL DEFAULT 0,
  height INT NOT NULL DEFAULT 0,
  offset_x INT NOT NULL DEFAULT 0,
  offset_y INT NOT NULL DEFAULT 0,
  gravity VARCHAR(20),
  creation_date DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP,
  last_updated_date DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  FOREIGN KEY (image_preset_id) REFERENCES image_presets (id)
) ENGINE=InnoDB;

CREATE TABLE product_attachments (
  id INT AUTO_INCREMENT PRIMARY KEY,
  product_id INT NOT NULL,
  name VARCHAR(255),
  title VARCHAR(255),
  description TEXT,
  position INT NOT NULL DEFAULT 0,
  creation_date DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP,
  last_updated_date DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  FOREIGN KEY (product_id) REFERENCES products (id)
) ENGINE=InnoDB;

CREATE TABLE related_products (
  id INT AUTO_INCREMENT PRIMARY KEY,
  product_id INT NOT NULL,
  related_product_id INT NOT NULL,
  position INT NOT NULL DEFAULT 0,
  creation_date DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP,
  last_updated_date DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  FOREIGN KEY (product_id) REFERENCES products (id),
  FOREIGN KEY (related_product_id) REFERENCES products (id)
) ENGINE=InnoDB;
