-- The templates com.pj.mail.MailerImpl looks up by name; each renders the context the mailer puts in.
INSERT INTO visitor_email_templates (name, from_address, subject_template, body_template, html_body_template,
  is_system_template) VALUES
  ('Order Processed', 'shop@localhost', 'Your order $order.id has been processed',
   'Your order $order.id has been processed and is on its way.',
   '<p>Your order $order.id has been processed and is on its way.</p>', TRUE),
  ('Password Reminder', 'shop@localhost', 'Your password',
   '#foreach($v in $visitors)$v.email: $v.password\n#end',
   '<p>#foreach($v in $visitors)$v.email: $v.password<br/>#end</p>', TRUE),
  ('Order Received', 'shop@localhost', 'We received your order $order.id',
   'Thank you, we received your order $order.id.\n#if($hasDownloads)Your downloads:\n#foreach($u in $downloadUrls)$u\n#end#end',
   '<p>Thank you, we received your order $order.id.</p>#if($hasDownloads)<ul>#foreach($u in $downloadUrls)<li><a href="$u">$u</a></li>#end</ul>#end',
   TRUE),
  ('Authenticate', 'shop@localhost', 'Confirm your e-mail address',
   'Your confirmation code: $visitor.authToken',
   '<p>Your confirmation code: $visitor.authToken</p>', TRUE),
  ('Register', 'shop@localhost', 'Welcome $!visitor.firstName',
   'Welcome to the shop, $!visitor.firstName. You sign in as $visitor.email.',
   '<p>Welcome to the shop, $!visitor.firstName. You sign in as $visitor.email.</p>', TRUE);

-- The order item attribute whose value the Order Received mail lists (type 1: string). IGNORE: other
-- parts may name the same attribute.
INSERT IGNORE INTO attributes (name, description, attribute_type_id) VALUES
  ('download_url', 'Where the item is downloaded from', 1);
