CREATE TABLE weight_units (
  id INT AUTO_INCREMENT PRIMARY KEY,
  name VARCHAR(10) NOT NULL UNIQUE,
  description VARCHAR(100),
  kg_conversion DOUBLE NOT NULL
) ENGINE=InnoDB;

-- kg_conversion: how many of the unit make one kilogram.
INSERT INTO weight_units (name, description, kg_conversion) VALUES
  ('OZ', 'Ounce', 35.27396195),
  ('LB', 'Pound', 2.20462262),
  ('KG', 'Kilogram', 1),
  ('G', 'Gram', 1000);

CREATE TABLE attribute_types (
  id INT AUTO_INCREMENT PRIMARY KEY,
  name VARCHAR(20) NOT NULL UNIQUE,
  description VARCHAR(100)
) ENGINE=InnoDB;

INSERT INTO attribute_types (name, description) VALUES
  ('string', 'Text'), ('integer', 'Whole number'), ('boolean', 'Y or N'),
  ('date', 'yyyy-MM-dd'), ('datetime', 'yyyy-MM-dd HH:mm:ss');

CREATE TABLE attributes (
  id INT AUTO_INCREMENT PRIMARY KEY,
  name VARCHAR(100) NOT NULL UNIQUE,
  description VARCHAR(255),
  attribute_type_id INT NOT NULL,
  FOREIGN KEY (attribute_type_id) REFERENCES attribute_types (id)
) ENGINE=InnoDB;
