CREATE TABLE regions (
  id INT AUTO_INCREMENT PRIMARY KEY,
  name VARCHAR(100) NOT NULL,
  abbreviation VARCHAR(10),
  country_id INT NOT NULL,
  FOREIGN KEY (country_id) REFERENCES countries (id)
) ENGINE=InnoDB;

INSERT INTO regions (name, abbreviation, country_id)
  SELECT r.name, r.abbreviation, c.id FROM countries c JOIN (
    SELECT 'California' AS name, 'CA' AS abbreviation, 'US' AS code
    UNION ALL SELECT 'New York', 'NY', 'US'
    UNION ALL SELECT 'Texas', 'TX', 'US'
    UNION ALL SELECT 'Ontario', 'ON', 'CA'
    UNION ALL SELECT 'Quebec', 'QC', 'CA') r ON r.code = c.iso3166_code;

CREATE TABLE visitors (
  id INT AUTO_INCREMENT PRIMARY KEY,
  email VARCHAR(255),
  password VARCHAR(255),
  auth_token VARCHAR(255),
  first_name VARCHAR(100),
  last_name VARCHAR(100),
  phone VARCHAR(50),
  primary_address_id INT,
  wants_product_emails BOOLEAN NOT NULL DEFAULT FALSE,
  wants_news_emails BOOLEAN NOT NULL DEFAULT FALSE,
  is_authenticated BOOLEAN NOT NULL DEFAULT FALSE,
  is_active BOOLEAN NOT NULL DEFAULT TRUE,
  creation_date DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP,
  last_updated_date DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  INDEX (email)
) ENGINE=InnoDB;

-- Every written state of a visitor, kept by the triggers below (visitor.findVisitorRevisionsById).
CREATE TABLE visitor_revisions (revision_id INT AUTO_INCREMENT PRIMARY KEY, INDEX (id)) ENGINE=InnoDB
  SELECT * FROM visitors WHERE FALSE;
CREATE TRIGGER visitors_insert AFTER INSERT ON visitors FOR EACH ROW
  INSERT INTO visitor_revisions SELECT NULL, v.* FROM visitors v WHERE v.id = NEW.id;
CREATE TRIGGER visitors_update AFTER UPDATE ON visitors FOR EACH ROW
  INSERT INTO visitor_revisions SELECT NULL, v.* FROM visitors v WHERE v.id = NEW.id;

CREATE TABLE addresses (
  id INT AUTO_INCREMENT PRIMARY KEY,
  visitor_id INT NOT NULL,
  first_name VARCHAR(100),
  last_name VARCHAR(100),
  address_line1 VARCHAR(255),
  address_line2 VARCHAR(255),
  city VARCHAR(100),
  region_id INT,
  region_name VARCHAR(100),
  postal_code VARCHAR(20),
  country_id INT,
  address_text TEXT,
  is_active BOOLEAN NOT NULL DEFAULT TRUE,
  is_discrete BOOLEAN NOT NULL DEFAULT TRUE,
  creation_date DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP,
  last_updated_date DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  FOREIGN KEY (visitor_id) REFERENCES visitors (id),
  FOREIGN KEY (region_id) REFERENCES regions (id),
  FOREIGN KEY (country_id) REFERENCES countries (id)
) ENGINE=InnoDB;

CREATE TABLE visitor_notes (
  id INT AUTO_INCREMENT PRIMARY KEY,
  visitor_id INT NOT NULL,
  name VARCHAR(255),
  value TEXT,
  creation_date DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP,
  last_updated_date DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  FOREIGN KEY (visitor_id) REFERENCES visitors (id)
) ENGINE=InnoDB;

CREATE TABLE visitor_attributes (
  id INT AUTO_INCREMENT PRIMARY KEY,
  object_id INT NOT NULL,
  attribute_id INT NOT NULL,
  value TEXT,
  is_active BOOLEAN NOT NULL DEFAULT TRUE,
  FOREIGN KEY (object_id) REFERENCES visitors (id),
  FOREIGN KEY (attribute_id) REFERENCES attributes (id)
) ENGINE=InnoDB;

-- The member number sequence: each insert takes the next number (visitor.getNextMemberNumber).
CREATE TABLE member_numbers (
  id INT AUTO_INCREMENT PRIMARY KEY
) ENGINE=InnoDB;

CREATE TABLE memberships (
  id INT AUTO_INCREMENT PRIMARY KEY,
  visitor_id INT NOT NULL,
  member_number INT NOT NULL,
  start_date DATETIME NOT NULL,
  end_date DATETIME NOT NULL,
  is_active BOOLEAN NOT NULL DEFAULT TRUE,
  creation_date DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP,
  last_updated_date DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  FOREIGN KEY (visitor_id) REFERENCES visitors (id)
) ENGINE=InnoDB;

CREATE TABLE visitor_merges (
  id INT AUTO_INCREMENT PRIMARY KEY,
  source_visitor_id INT NOT NULL,
  dest_visitor_id INT NOT NULL,
  merge_date DATETIME NOT NULL,
  creation_date DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP,
  last_updated_date DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  FOREIGN KEY (source_visitor_id) REFERENCES visitors (id),
  FOREIGN KEY (dest_visitor_id) REFERENCES visitors (id)
) ENGINE=InnoDB;

CREATE TABLE visitor_unmerges (
  id INT AUTO_INCREMENT PRIMARY KEY,
  visitor_merge_id INT NOT NULL,
  unmerge_date DATETIME NOT NULL,
  creation_date DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP,
  last_updated_date DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  FOREIGN KEY (visitor_merge_id) REFERENCES visitor_merges (id)
) ENGINE=InnoDB;

CREATE TABLE visitor_email_groups (
  id INT AUTO_INCREMENT PRIMARY KEY,
  name VARCHAR(255) NOT NULL,
  from_address VARCHAR(255),
  subject_template TEXT,
  body_template TEXT,
  html_body_template TEXT,
  creation_date DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP,
  last_updated_date DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP
) ENGINE=InnoDB;

CREATE TABLE visitor_emails (
  id INT AUTO_INCREMENT PRIMARY KEY,
  visitor_email_group_id INT,
  visitor_id INT,
  from_address VARCHAR(255),
  to_address VARCHAR(255),
  subject TEXT,
  body TEXT,
  html_body TEXT,
  is_sent BOOLEAN NOT NULL DEFAULT FALSE,
  last_attempted_date DATETIME,
  FOREIGN KEY (visitor_email_group_id) REFERENCES visitor_email_groups (id),
  FOREIGN KEY (visitor_id) REFERENCES visitors (id)
) ENGINE=InnoDB;

CREATE TABLE visitor_email_templates (
  id INT AUTO_INCREMENT PRIMARY KEY,
  name VARCHAR(255) NOT NULL UNIQUE,
  from_address VARCHAR(255),
  subject_template TEXT,
  body_template TEXT,
  html_body_template TEXT,
  is_system_template BOOLEAN NOT NULL DEFAULT FALSE,
  creation_date DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP,
  last_updated_date DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP
) ENGINE=InnoDB;
