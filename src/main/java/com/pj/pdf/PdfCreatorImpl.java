/*
 * Renders shipping paperwork as iText PDFs: address labels on a three-column grid, DHL labels with
 * Interleaved 2 of 5 barcodes, customs declarations, a customs form, purchase orders and
 * per-package invoices. The constructor loads a properties file, logo and signature images from
 * the directory named by a system property and builds the fonts, and the writer methods reuse
 * these shared objects. Label writers walk each order's packages and skip inactive orders,
 * inactive packages and, unless printAll is set, packages whose label is already printed. Methods
 * that take a Document expect it open and leave closing to the caller, while the OutputStream
 * overloads open and close their own Document. The product query and services are injected through
 * setters and must be set before a writer that uses them runs, and iText DocumentExceptions are
 * rethrown as RuntimeExceptions.
 */
package com.pj.pdf;

import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.FontFactory;
import com.lowagie.text.Image;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.pdf.BarcodeInter25;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;
import com.elneren.Config;
import com.pj.bean.Address;
import com.pj.bean.CurrencyAmount;
import com.pj.bean.Membership;
import com.pj.bean.MembershipSummary;
import com.pj.bean.Money;
import com.pj.bean.Order;
import com.pj.bean.OrderItem;
import com.pj.bean.Package;
import com.pj.bean.Product;
import com.pj.bean.PurchaseOrder;
import com.pj.bean.PurchaseOrderItem;
import com.pj.bean.Visitor;
import com.pj.bean.Weight;
import com.pj.bean.Weight.WeightUnit;
import com.pj.common.PropertyLoader;
import com.pj.model.ProductQuery;
import com.pj.service.CouponService;
import com.pj.service.DomainService;
import com.pj.service.VisitorService;

import java.awt.Color;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Currency;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.time.FastDateFormat;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.core.io.ClassPathResource;

public class PdfCreatorImpl implements PdfCreator {
    private static final Log log = LogFactory.getLog(PdfCreatorImpl.class);
    /**
     * FastDateFormat is thread-safe, so one static instance serves every call; the pattern gives
     * an abbreviated month, an unpadded day and a four-digit year.
     */
    private static final FastDateFormat dateFormat = FastDateFormat.getInstance("MMM d, yyyy");
    private static final MessageFormat membershipInfoFormat = new MessageFormat("Member ID: {0} Expires: {1}");

    /**
     * Full logo scaled to fit within 192 by 192 points for the purchase order header.
     */
    private Image logo;
    /**
     * Same logo bytes scaled to fit 72 points, one inch, for the pack invoice header.
     */
    private Image logo1in;
    /**
     * Signature image, at most 108 by 20 points, printed on customs declarations and customs
     * forms.
     */
    private Image sig;
    /**
     * Helvetica fonts named by point size, with the bold ones set to Font.BOLD; they are built
     * once in the constructor and shared by every document this instance writes.
     */
    private Font font6;
    private Font font7;
    private Font font8;
    private Font font12;
    private Font font16;
    private Font boldFont8;
    private Font boldFont10;
    private Font boldFont14;
    private Font boldFont20;

    /**
     * Resolves a product from a unit id and supplies names, SKUs, unit weights and size labels.
     */
    private ProductQuery productQuery;
    /**
     * Used only to convert item weights to kilograms on customs labels.
     */
    private DomainService domainService;
    /**
     * Supplies membership summaries for labels and invoices, plus the visitor lookup for the pack
     * invoice.
     */
    private VisitorService visitorService;
    /**
     * Supplies the per-item coupon discount shown in pack invoice prices.
     */
    private CouponService couponService;
    /**
     * Loaded from max.properties and read by com.elneren.* keys for the ship, purchase order and
     * return address blocks.
     */
    private Properties props;

    public void setCouponService(CouponService couponService) {
        this.couponService = couponService;
    }

    public void setDomainService(DomainService domainService) {
        this.domainService = domainService;
    }

    public void setProductQuery(ProductQuery productQuery) {
        this.productQuery = productQuery;
    }

    public void setVisitorService(VisitorService visitorService) {
        this.visitorService = visitorService;
    }

    /**
     * Copies a classpath resource into memory in 512-byte reads until read returns -1, then
     * returns the filled stream.
     */
    private ByteArrayOutputStream getBaosByClassPathResource(String name) throws IOException {
        ClassPathResource resource = new ClassPathResource(name);
        BufferedInputStream is = new BufferedInputStream(resource.getInputStream());
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buf = new byte[512];
        int n = is.read(buf, 0, buf.length);
        while (n != -1) {
            baos.write(buf, 0, n);
            n = is.read(buf, 0, buf.length);
        }
        return baos;
    }

    /**
     * Reads max.properties, logo.jpg and sig.jpg from the directory in the
     * com.elneren.configuration.dir system property. Any failure aborts construction with a
     * RuntimeException.
     */
    public PdfCreatorImpl() {
        try {
            // All three files share the configuration directory; if the system property is unset,
            // String.format renders it as null, so each path starts with null/.
            props = PropertyLoader.getProperties(String.format("%s/max.properties", System.getProperty("com.elneren.configuration.dir")));
            String logoFilename = String.format("%s/logo.jpg", System.getProperty("com.elneren.configuration.dir"));
            InputStream is = new FileInputStream(logoFilename);
            // The logo is read to a byte array first so the same bytes can build two Image
            // instances with different scaling.
            byte[] logoBytes = IOUtils.toByteArray(is);
            is.close();
            String sigFilename = String.format("%s/sig.jpg", System.getProperty("com.elneren.configuration.dir"));
            is = new FileInputStream(sigFilename);
            byte[] sigBytes = IOUtils.toByteArray(is);
            is.close();
            logo = Image.getInstance(logoBytes);
            // scaleToFit keeps the aspect ratio, so the image fits inside the box without being
            // stretched.
            logo.scaleToFit(192f, 192f);
            logo1in = Image.getInstance(logoBytes);
            logo1in.scaleToFit(72f, 72f);
            sig = Image.getInstance(sigBytes);
            sig.scaleToFit(108f, 20f);
            font6 = new Font(Font.HELVETICA, 6f);
            font7 = new Font(Font.HELVETICA, 7f);
            font8 = new Font(Font.HELVETICA, 8f);
            font12 = new Font(Font.HELVETICA, 12f);
            font16 = new Font(Font.HELVETICA, 16f);
            boldFont8 = new Font(Font.HELVETICA, 8f, Font.BOLD);
            boldFont10 = new Font(Font.HELVETICA, 10f, Font.BOLD);
            boldFont14 = new Font(Font.HELVETICA, 14f, Font.BOLD);
            boldFont20 = new Font(Font.HELVETICA, 20f, Font.BOLD);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Adds one table of address labels to an already open document, three per row and one cell per
     * eligible package, each cell 72 points tall. Each label shows the order's shipping address,
     * so an order with several packages yields that many identical labels. When the visitor's
     * membership is current, the member number and expiry date are printed right-aligned below the
     * address.
     */
    @Override
    public void write30UpLabels(Document doc, List<Order> orders, boolean printAll) {
        try {
            // Relative widths; with setWidthPercentage(100) the three columns span the whole width
            // between the margins.
            PdfPTable table = new PdfPTable(new float[] {0.338f, 0.338f, 0.323f});
            table.setWidthPercentage(100f);
            int labelCount = 0;
            for (Order order : orders) {
                if (!order.isActive()) {
                    continue;
                }
                for (Package pack : order.getPackages()) {
                    if (!pack.isActive()) {
                        continue;
                    }
                    if (!printAll && pack.isLabelPrinted()) {
                        continue;
                    }
                    Address address = order.getShippingAddress();
                    PdfPCell cell = getAddressCell(address, font7, 7f);
                    // The membership lookup runs once per package, so an order with several
                    // packages repeats it.
                    MembershipSummary membershipSummary = visitorService.findMembershipSummaryByVisitor(order.getVisitor().getId());
                    if (membershipSummary != null && membershipSummary.isCurrent()) {
                        // An 8-point leading keeps the two 6-point lines compact so they fit
                        // inside the 72-point label.
                        Paragraph p = new Paragraph(8f, "Member Number: " + membershipSummary.currentMemberNumber(), font6);
                        p.setAlignment(Paragraph.ALIGN_RIGHT);
                        cell.addElement(p);
                        p = new Paragraph(8f, "Expriation Date: " + dateFormat.format(membershipSummary.endDate()), font6);
                        p.setAlignment(Paragraph.ALIGN_RIGHT);
                        cell.addElement(p);
                    }
                    // Fixed height keeps every label row the same size whatever its content.
                    cell.setFixedHeight(72f);
                    cell.setPaddingTop(4f);
                    cell.setPaddingLeft(4f);
                    // Wide right padding keeps the text away from the right edge of each label.
                    cell.setPaddingRight(36f);
                    table.addCell(cell);
                    labelCount += 1;
                }
            }
            // PdfPTable renders only complete rows, so blank cells pad the last one; with 7
            // labels, 7 % 3 is 1, so two blanks complete the third row.
            for (int i = 0; i < (3 - labelCount % 3); ++i) {
                table.addCell(getCell(false /*border*/));
            }
            doc.add(table);
        } catch (DocumentException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Creates its own letter-size Document on the stream, delegates to the overload and closes the
     * document in finally, so the PDF is closed even when rendering throws.
     */
    @Override
    public void writeDhlLabels(List<Order> orders, OutputStream out, boolean printAll) {
        Document doc = null;
        try {
            // Margins are left 14, right 12, top 36 and bottom 36 points.
            doc = new Document(PageSize.LETTER, 14f, 12f, 36f, 36f);
            PdfWriter writer = PdfWriter.getInstance(doc, out);
            doc.open();
            writeDhlLabels(doc, writer, orders, printAll);
        } catch (DocumentException e) {
            throw new RuntimeException(e);
        } finally {
            if (doc != null) {
                doc.close();
            }
        }
    }

    /**
     * Writes one label table per eligible package, two per page, with the return address in the
     * middle column, the recipient in the wide right column below it and a barcode in the right
     * column at the bottom. The newPage flag alternates, so the first label of each pair gets 72
     * points of spacing after it and the second is followed by a page break.
     */
    @Override
    public void writeDhlLabels(Document doc, PdfWriter writer, List<Order> orders, boolean printAll) {
        try {
            boolean newPage = false;
            for (Order order : orders) {
                if (!order.isActive()) {
                    continue;
                }
                for (Package pack : order.getPackages()) {
                    if (!pack.isActive()) {
                        continue;
                    }
                    if (!printAll && pack.isLabelPrinted()) {
                        continue;
                    }
                    Address address = order.getShippingAddress();
                    // The barcode payload is the package id zero-padded to 18 digits followed by
                    // five postal code digits, 23 in all; for example, id 42 gives
                    // 000000000000000042 before the postal digits are added.
                    String code = String.format("%018d", pack.getId());
                    StringBuilder postalCode = new StringBuilder(address.getPostalCode());
                    // Short postal codes are left-padded with zeros, because
                    // StringBuilder.insert(0, 0) inserts the digit character 0; for example, 123
                    // becomes 00123. Longer codes are then cut to their first five characters.
                    while (postalCode.length() < 5) {
                        postalCode.insert(0, 0);
                    }
                    code += postalCode.substring(0, 5); // only first 5 digits
                    // Three columns at 20, 25 and 55 percent; the cells below fill them row by
                    // row, three cells to a row.
                    PdfPTable table = new PdfPTable(new float[] {0.2f, 0.25f, 0.55f});
                    table.setWidthPercentage(100f);
                    // Top white area
                    table.addCell(getCell(false /*border*/));
                    // Row one is blank, return address, blank, and the return address cell is
                    // fixed at 124 points (180 minus 56).
                    PdfPCell cell = getReturnAddressCell(font12, 14f);
                    cell.setFixedHeight(180f - 56f);
                    table.addCell(cell);
                    table.addCell(getCell(false /*border*/));
                    // Middle white area
                    table.addCell(getCell(false /*border*/));
                    table.addCell(getCell(false /*border*/));
                    // Row two puts the recipient in the wide right column, also at 124 points,
                    // after two blanks.
                    cell = getAddressCell(address, font12, 14f);
                    cell.setFixedHeight(180f - 56f);
                    table.addCell(cell);
                    // Row three has two blanks, so the barcode cell added below falls in the right
                    // column.
                    table.addCell(getCell(false /*border*/));
                    table.addCell(getCell(false /*border*/));
                    // Bottom white area
                    BarcodeInter25 barcode = new BarcodeInter25();
                    // The generated checksum adds one digit, so the 23-digit payload becomes 24
                    // digits, the even count Interleaved 2 of 5 needs to encode digits in pairs.
                    barcode.setGenerateChecksum(true);
                    barcode.setCode(code);
                    PdfContentByte cb = writer.getDirectContent();
                    // The barcode is drawn through the writer's direct content into an Image, with
                    // null colours leaving iText's defaults, and is then wrapped in a Chunk so it
                    // can sit inside a cell.
                    Image image = barcode.createImageWithBarcode(cb, null, null);
                    cell = new PdfPCell();
                    cell.setBorder(0);
                    cell.setFixedHeight(72f);
                    cell.addElement(new Phrase(new Chunk(image, 0f, 0f)));
                    table.addCell(cell);
                    // Add table to page
                    if (newPage) {
                        doc.add(table);
                        doc.newPage();
                    } else {
                        // This is the first label of a pair, and the 72 points of spacing separate
                        // it from the second label.
                        table.setSpacingAfter(72f);
                        doc.add(table);
                    }
                    newPage = !newPage;
                }
            }
        } catch (DocumentException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Builds the sender block from three com.elneren.ship.* properties, one borderless paragraph
     * each, at the given leading.
     */
    private PdfPCell getReturnAddressCell(Font font, float leading) {
        PdfPCell cell = new PdfPCell();
        cell.setBorder(0);
        cell.addElement(getAddressParagraph(props.getProperty("com.elneren.ship.name"), font, leading));
        cell.addElement(getAddressParagraph(props.getProperty("com.elneren.ship.address.1"), font, leading));
        cell.addElement(getAddressParagraph(props.getProperty("com.elneren.ship.address.2"), font, leading));
        return cell;
    }

    /**
     * An empty phrase in a borderless cell gives a vertical gap of exactly the given height, and
     * colspan lets it cover a whole row.
     */
    private PdfPCell getVerticalSpacerCell(float height, int colspan) {
        PdfPCell cell = new PdfPCell(new Phrase("", font7));
        cell.setBorderWidth(0f);
        cell.setFixedHeight(height);
        cell.setColspan(colspan);   
        return cell;
    }

    /**
     * Follows the same open, delegate and close pattern as writeDhlLabels, with 9-point top and
     * bottom margins so that two 387-point label cells fill a letter page.
     */
    @Override
    public void writeDhlCustomsLabels(List<Order> orders, OutputStream out, boolean printAll) {
        Document doc = null;
        try {
            doc = new Document(PageSize.LETTER, 24f, 24f, 9f, 9f);
            PdfWriter writer = PdfWriter.getInstance(doc, out);
            doc.open();
            writeDhlCustomsLabels(doc, writer, orders, printAll);
        } catch (DocumentException e) {
            throw new RuntimeException(e);
        } finally {
            if (doc != null) {
                doc.close();
            }
        }
    }

    /**
     * Builds one customs label per eligible package inside a single-column layoutTable and adds
     * that table to the document after every second label, so each page carries two labels. Each
     * label holds the sender and a package barcode, the recipient, and a 298-point-wide customs
     * declaration with item quantities, kilogram weights and values, followed by the signature
     * image and today's date.
     */
    @Override
    public void writeDhlCustomsLabels(Document doc, PdfWriter writer, List<Order> orders, boolean printAll) {
        try {
            boolean newPage = false;
            PdfPTable layoutTable = new PdfPTable(1);
            for (Order order : orders) {
                if (!order.isActive()) {
                    continue;
                }
                for (Package pack : order.getPackages()) {
                    if (!pack.isActive()) {
                        continue;
                    }
                    if (!printAll && pack.isLabelPrinted()) {
                        continue;
                    }
                    Address address = order.getShippingAddress();
                    // Two columns at 10 and 90 percent: captions such as FROM: and SHIP TO: go on
                    // the left and their content on the right.
                    PdfPTable topTable = new PdfPTable(new float[] {0.1f, 0.9f});
                    topTable.setWidthPercentage(100f);
                    // Header
                    topTable.addCell(getVerticalSpacerCell(18f, 2 /*colspan*/));
                    topTable.addCell(getCell(false /*border*/, "FROM:", font8));
                    // Return address and barcode
                    PdfPTable raTable = new PdfPTable(2); // 2 columns
                    raTable.setHorizontalAlignment(Element.ALIGN_LEFT);
                    PdfPCell cell = getReturnAddressCell(font8, 10f);
                    raTable.addCell(cell);
                    // Eight digits and no checksum form an even digit count that Interleaved 2 of
                    // 5 can pair directly; %08d only pads, so id 42 becomes 00000042.
                    String code = String.format("%08d", pack.getId());
                    BarcodeInter25 barcode = new BarcodeInter25();
                    barcode.setGenerateChecksum(false);
                    barcode.setCode(code);
                    PdfContentByte cb = writer.getDirectContent();
                    Image image = barcode.createImageWithBarcode(cb, null, null);
                    cell = getCell(false);
                    // The negative vertical offset of 20 points lowers the barcode within its
                    // line.
                    cell.addElement(new Phrase(new Chunk(image, 0f, -20f)));
                    raTable.addCell(cell);
                    // Embed into address cell
                    cell = getCell(false);
                    cell.addElement(raTable);
                    topTable.addCell(cell);
                    // Ship to address
                    cell = getCell(false, "SHIP TO:", font8);
                    cell.setPaddingTop(10f);
                    topTable.addCell(cell);
                    cell = getAddressCell(address, font16, 16f);
                    cell.setPaddingTop(10f);
                    topTable.addCell(cell);
                    // Customs table + spacing
                    PdfPTable cTable = new PdfPTable(1);
                    cTable.setLockedWidth(true);
                    cTable.setTotalWidth(298f);
                    // Header - one
                    PdfPTable table = new PdfPTable(new float[] {0.45f, 0.25f, 0.3f});
                    cell = getCell(false);
                    cell.setPadding(0);
                    cell.addElement(new Phrase(8, "CUSTOMS DECLARATION", font8));
                    table.addCell(cell);
                    cell = getCell(false);
                    cell.setPadding(0);
                    cell.setPhrase(new Phrase("May be opened officially", font6));
                    table.addCell(cell);
                    cell = getCell(false);
                    cell.setPadding(0);
                    cell.addElement(new Phrase(8, "DP", font8));
                    table.addCell(cell);
                    cTable.addCell(table);
                    // Header - two
                    table = new PdfPTable(new float[] {0.45f, 0.55f});
                    cell = getCell(false);
                    Phrase phrase = new Phrase("Postal administration", font6);
                    cell.addElement(phrase);
                    cell.setPadding(0);
                    cell.setFixedHeight(24f);
                    table.addCell(cell);
                    cell = getCell(false, "Important! See instructions on the back", font6);
                    cell.setPadding(0);
                    table.addCell(cell);
                    // Embed into customs cell
                    cell = getCell(true);
                    table.setHorizontalAlignment(Element.ALIGN_LEFT);
                    cell.setPadding(0);
                    cell.addElement(table);
                    cTable.addCell(cell);
                    // Gift, etc.
                    table = new PdfPTable(new float[] {0.03f, 0.32f, 0.03f, 0.62f});
                    cell = getCell(true);
                    cell.setPadding(0);
                    table.addCell(cell);
                    cell = getCell(false);
                    cell.addElement(new Phrase("Gift", font6));
                    cell.setPadding(0);
                    cell.setPaddingLeft(4f);
                    cell.setPaddingBottom(2f);
                    table.addCell(cell);
                    cell = getCell(true);
                    cell.setPadding(0);
                    table.addCell(cell);
                    cell = getCell(false);
                    cell.addElement(new Phrase("Commercial sample", font6));
                    cell.setPadding(0);
                    cell.setPaddingLeft(4f);
                    cell.setPaddingBottom(2f);
                    table.addCell(cell);
                    cell = getCell(true);
                    cell.setPadding(0);
                    table.addCell(cell);
                    cell = getCell(false);
                    cell.addElement(new Phrase("Documents", font6));
                    cell.setPadding(0);
                    cell.setPaddingLeft(4f);
                    cell.setPaddingBottom(2f);
                    table.addCell(cell);
                    cell = getCell(true);
                    cell.addElement(new Phrase("X", font7));
                    cell.setPadding(1f);
                    table.addCell(cell);
                    cell = getCell(false);
                    cell.setPadding(0);
                    cell.setPaddingLeft(4f);
                    cell.setPaddingBottom(2f);
                    cell.setPaddingTop(4f);
                    phrase = new Phrase("Other: ", font6);
                    Chunk chunk = new Chunk(" Merchandise ", font6);
                    // The underline is 0.4 points thick and sits 1.5 points below the baseline.
                    chunk.setUnderline(0.4f, -1.5f);
                    phrase.add(chunk);
                    cell.setPhrase(phrase);
                    table.addCell(cell);
                    // Embed into customs cell
                    cTable.addCell(table);
                    // Items
                    table = new PdfPTable(new float[] {0.55f, 0.25f, 0.2f});
                    table.addCell(getCell(true, "Quantity and detailed description of contents (1)", font6));
                    table.addCell(getCell(true, "Weight (KG) (2)", font6));
                    table.addCell(getCell(true, "Value (" + Config.currency() + ") (3)", font6));
                    // Sort items to get the most expensive ones on top
                    int tot = 0;
                    Weight totWeight = new Weight(0d, WeightUnit.KG);
                    // Sorting a copy leaves the package's own list untouched, and putting the
                    // highest item total first means the itemised rows show the most valuable
                    // goods.
                    List<OrderItem> orderItems = new ArrayList<OrderItem>(pack.getOrderItems());
                    Collections.sort(orderItems, new Comparator<OrderItem>() {
                        @Override
                        public int compare(OrderItem oi1, OrderItem oi2) {
                            return oi2.total().getAmount() - oi1.total().getAmount();
                        }
                        @Override
                        public boolean equals(Object o) {
                            if (o == this) {
                                return true;
                            }
                            return false;
                        }
                    });
                    Iterator<OrderItem> iterator = orderItems.iterator();
                    int i = 0;
                    // The first three items get their own rows; when the package has exactly four
                    // items, the fourth also gets one. With six items, three are listed and the
                    // other three go to the aggregate row, and packages with fewer than four items
                    // list them all.
                    while (iterator.hasNext() && (i < 3 || pack.getOrderItems().size() == 4)) {
                        ++i;
                        OrderItem oi = iterator.next();
                        // The weight comes from the product's unit record, and when that record
                        // has no weight the line counts as 0.2 kg.
                        Product product = productQuery.findProductByUnit(oi.getUnit().getId());
                        Weight unitWeight = product.unit(oi.getUnit().getId()).getWeight();
                        Weight w = new Weight(.2d, WeightUnit.KG);
                        if (unitWeight != null) {
                            // The looked-up weight is stored on the item's unit in place before
                            // oi.weight() reads it, so the line weight follows the product data;
                            // it is then converted to kilograms before being added to the totals.
                            oi.getUnit().setWeight(unitWeight);
                            w = oi.weight();
                            w = domainService.convertWeight(w, WeightUnit.KG);
                        }
                        totWeight = totWeight.add(w);
                        cell = new PdfPCell();
                        cell.setBorderWidthTop(0);
                        cell.setBorderWidthBottom(0);
                        String name = product.displayName(oi.getUnit().getId());
                        // Descriptions are cut to their first 32 characters to fit the column.
                        if (name.length() > 32) {
                            name = name.substring(0, 32);
                        }
                        // With top and bottom border widths of 0, only side borders show, so the
                        // item rows read as one continuous column.
                        cell.setPhrase(new Phrase(oi.totalQuantity() + " - " + name, font6));
                        table.addCell(cell);
                        cell = new PdfPCell();
                        cell.setBorderWidthTop(0);
                        cell.setBorderWidthBottom(0);
                        cell.setPhrase(new Phrase(String.format("%.1f", w.getAmount()), font6));
                        table.addCell(cell);
                        cell = new PdfPCell();
                        cell.setBorderWidthTop(0);
                        cell.setBorderWidthBottom(0);
                        // The declared value is the item total divided by 200 in integer
                        // arithmetic, with a floor of 1: a total of 1999 gives 9, and 150 gives 0,
                        // which is raised to 1.
                        int subtot = oi.total().getAmount() / 200;
                        if (subtot < 1) {
                            subtot = 1;
                        }
                        cell.setPhrase(new Phrase(String.valueOf(subtot), font6));
                        table.addCell(cell);
                        tot += subtot;
                    }
                    // With more than four items, every item after the first three is summed into
                    // one AGGREGATE ITEMS row that shows the combined quantity, weight and value;
                    // each item's value is floored at 1 before it is summed.
                    if (pack.getOrderItems().size() > 4) {
                        Weight lastLineWeight = new Weight(0d, WeightUnit.KG);
                        int lastLineTot = 0;
                        int lastLineQty = 0;
                        while (iterator.hasNext()) {
                            OrderItem oi = iterator.next();
                            Product product = productQuery.findProductByUnit(oi.getUnit().getId());
                            Weight unitWeight = product.unit(oi.getUnit().getId()).getWeight();
                            Weight w = new Weight(.2d, WeightUnit.KG);
                            if (unitWeight != null) {
                                oi.getUnit().setWeight(unitWeight);
                                w = oi.weight();
                                w = domainService.convertWeight(w, WeightUnit.KG);
                            }
                            lastLineWeight = lastLineWeight.add(w);
                            totWeight = totWeight.add(w);
                            int subtot = oi.total().getAmount() / 200;
                            if (subtot < 1) {
                                subtot = 1;
                            }
                            tot += subtot;
                            lastLineTot += subtot;
                            lastLineQty += oi.totalQuantity();
                        }
                        cell = new PdfPCell();
                        cell.setBorderWidthTop(0);
                        cell.setBorderWidthBottom(0);
                        cell.setPhrase(new Phrase(lastLineQty + " - AGGREGATE ITEMS", font6));
                        table.addCell(cell);
                        cell = new PdfPCell();
                        cell.setBorderWidthTop(0);
                        cell.setBorderWidthBottom(0);
                        cell.setPhrase(new Phrase(String.format("%.1f", lastLineWeight.getAmount()), font6));
                        table.addCell(cell);
                        cell = new PdfPCell();
                        cell.setBorderWidthTop(0);
                        cell.setBorderWidthBottom(0);
                        cell.setPhrase(new Phrase(String.valueOf(lastLineTot), font6));
                        table.addCell(cell);
                    }
                    // Tariff, etc.
                    cell = getCell(true);
                    phrase = new Phrase();
                    chunk = new Chunk("For commercial items only", font6);
                    // A skew with a beta of 10 slants the Helvetica text to imitate italics.
                    chunk.setSkew(0f, 10f);
                    phrase.add(chunk);
                    phrase.add(Chunk.NEWLINE);
                    phrase.add(new Chunk("If known, HS tariff number (4) and country of origin of goods (5)", font6));
                    phrase.add(Chunk.NEWLINE);
                    phrase.add(new Chunk("USA", font6));
                    cell.setPhrase(phrase);
                    table.addCell(cell);
                    // Totals
                    cell = getCell(true);
                    phrase = new Phrase();
                    phrase.add(new Chunk("Total weight (KG) (6)", font6));
                    phrase.add(Chunk.NEWLINE);
                    // Weights print with one decimal and HALF_UP rounding, so 1.25 shows as 1.3.
                    phrase.add(new Chunk(String.format("%.1f", totWeight.getAmount()), font6));
                    cell.setPhrase(phrase);
                    table.addCell(cell);
                    cell = getCell(true);
                    phrase = new Phrase();
                    phrase.add(new Chunk("Total value (" + Config.currency() + ") (7)", font6));
                    phrase.add(Chunk.NEWLINE);
                    phrase.add(new Chunk(String.valueOf(tot), font6));
                    cell.setPhrase(phrase);
                    table.addCell(cell);
                    // Embed into customs cell
                    cTable.addCell(table);
                    // Signature
                    table = new PdfPTable(new float[] {0.5f, 0.25f, 0.25f});
                    cell = getCell(false);
                    phrase = new Phrase("I the undersigned, whose name and address are given on the item, certify that the particulars given in the declaration are correct and that this item does not contain any dangerous article or articles prohibited by legislation or by postal or customs regulations", font6);
                    phrase.add(Chunk.NEWLINE);
                    phrase.add(new Chunk("Date and sender's signature (B)", font6));
                    cell.setPhrase(phrase);
                    table.addCell(cell);
                    cell = new PdfPCell(sig);
                    cell.setBorderWidth(0f);
                    cell.setVerticalAlignment(Element.ALIGN_BOTTOM);
                    table.addCell(cell);
                    cell = new PdfPCell();
                    cell.setVerticalAlignment(Element.ALIGN_BOTTOM);
                    cell.addElement(new Paragraph(dateFormat.format(new Date()), font6));
                    cell.setBorderWidth(0f);
                    table.addCell(cell);
                    // Embed into customs cell
                    cTable.addCell(table);
                    // Add cTable to topTable
                    topTable.addCell(getCell(false));
                    cell = getCell(false);
                    cTable.setHorizontalAlignment(Element.ALIGN_LEFT);
                    cell.addElement(cTable);
                    cell.setPaddingTop(10f);
                    topTable.addCell(cell);
                    // Add topTable to layoutTable
                    cell = getCell(false);
                    // Each label fills a 387-point cell, and two of them, 774 points, match a
                    // 792-point letter page less the two 9-point margins.
                    cell.setFixedHeight(387f);
                    cell.setPaddingTop(9f);
                    cell.addElement(topTable);
                    layoutTable.addCell(cell);
                    // newPage is true on every second label, so that pair is written, the page is
                    // broken, and a fresh layoutTable starts the next pair.
                    if (newPage) {
                        doc.add(layoutTable);
                        doc.newPage();
                        layoutTable = new PdfPTable(1);
                    }
                    newPage = !newPage;
                }
            }
            if (newPage) {
                // A single label is still pending on the last page
                doc.add(layoutTable);
                doc.newPage();
            }
        } catch (DocumentException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Writes an order's customs form to the open document as one outer table. The left 40 percent
     * holds an X mark, item lines, USA as the origin, the total value, the signature and the date;
     * the right 60 percent holds the sender with its country, the recipient, and the signature and
     * date again. Spacer cells of fixed heights set the vertical position of each value.
     */
    @Override
    public void writeCustomsForm(Document doc, PdfWriter writer, Order order) {
        try {
            PdfPTable top = new PdfPTable(new float[] {4f, 6f});
            top.setWidthPercentage(100f);
            // Relative widths of 90, 72 and 36 points; the first row puts the X in the middle
            // column between two blanks.
            PdfPTable left = new PdfPTable(new float[] {90f, 72f, 36f});
            PdfPTable right = new PdfPTable(new float[] {1f});
            PdfPCell blank = new PdfPCell();
            blank.setBorderWidth(0f);
            left.addCell(blank);
            PdfPCell x = new PdfPCell();
            x.addElement(getAddressParagraph("X", font7, 8f));
            x.setFixedHeight(14f);
            x.setBorderWidth(0f);
            left.addCell(x);
            left.addCell(blank);
            left.addCell(getVerticalSpacerCell(22f, 3));  
            // Big inner table for items
            PdfPTable items = new PdfPTable(new float[] {135f, 45f, 36f});
            for (OrderItem oi : order.getOrderItems()) {
                Product product = productQuery.findProductByUnit(oi.getUnit().getId());
                Paragraph para = getAddressParagraph(oi.totalQuantity() + " - " + product.getName(), font7, 8f);
                PdfPCell cell = new PdfPCell();
                cell.setBorderWidth(0f);
                cell.addElement(para);
                items.addCell(cell);
                items.addCell(blank);
                CurrencyAmount ppu = oi.getPricePerUnit();
                // The per-unit value uses integer division with no minimum, so 1299 gives 6 and
                // any price under 200 gives 0.
                int v = ppu.getAmount() / 200;
                cell = new PdfPCell(getAddressParagraph(String.valueOf(v), font7, 8f));
                cell.setBorderWidth(0f);
                items.addCell(cell);
            }
            PdfPCell itemsCell = new PdfPCell(items);
            itemsCell.setBorderWidth(0f);
            itemsCell.setFixedHeight(36);
            itemsCell.setColspan(3);
            left.addCell(itemsCell);
            left.addCell(getVerticalSpacerCell(24f, 3));
            // After the spacer, the row is blank, USA, then the order's item total divided by 200.
            left.addCell(blank);
            PdfPCell cell = new PdfPCell(getAddressParagraph("USA", font7, 8f));
            cell.setBorderWidth(0f);
            cell.setFixedHeight(12f);
            left.addCell(cell);
            cell = new PdfPCell(getAddressParagraph(String.valueOf(order.itemTotal().getAmount() / 200), font7, 8f));
            cell.setBorderWidth(0f);
            cell.setFixedHeight(12f);
            left.addCell(cell);
            left.addCell(getVerticalSpacerCell(34f, 3));
            // sigCell and dateCell are added to the left table here and to sigTable below;
            // dateCell spans two columns here, and its colspan is set back to 1 before the second
            // add.
            PdfPCell sigCell = new PdfPCell(sig);
            sigCell.setBorderWidth(0f);
            sigCell.setFixedHeight(20f);
            left.addCell(sigCell);
            PdfPCell dateCell = new PdfPCell();
            dateCell.addElement(new Paragraph(dateFormat.format(new Date()), font7));
            dateCell.setBorderWidth(0f);
            dateCell.setColspan(2);
            left.addCell(dateCell);
            // The sender block adds the com.elneren.ship.country line and is fixed at 72 points
            // tall.
            cell = new PdfPCell();
            cell.setBorder(0);
            cell.addElement(getAddressParagraph(props.getProperty("com.elneren.ship.name"), font7, 8f));
            cell.addElement(getAddressParagraph(props.getProperty("com.elneren.ship.address.1"), font7, 8f));
            cell.addElement(getAddressParagraph(props.getProperty("com.elneren.ship.address.2"), font7, 8f));
            cell.addElement(getAddressParagraph(props.getProperty("com.elneren.ship.country"), font7, 8f));
            cell.setFixedHeight(72f);
            right.addCell(cell);
            cell = getAddressCell(order.getShippingAddress(), font7, 8f);
            cell.setFixedHeight(70f);
            right.addCell(cell);
            // Two equal columns repeat the signature and the date at the foot of the right table.
            PdfPTable sigTable = new PdfPTable(new float[] {1f, 1f});
            sigTable.addCell(sigCell);
            dateCell.setColspan(1);
            sigTable.addCell(dateCell);
            cell = new PdfPCell(sigTable);
            cell.setBorderWidth(0f);
            right.addCell(cell);
            // The outer table's relative widths of 4 and 6 give the left block 40 percent and the
            // right block 60 percent.
            cell = new PdfPCell(left);
            cell.setBorderWidth(0f);
            top.addCell(cell);
            cell = new PdfPCell(right);
            cell.setBorderWidth(0f);
            top.addCell(cell);
            doc.add(top);
        } catch (DocumentException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Writes a purchase order to the open document: a header with the logo and a grey title bar,
     * the PO, vendor and address details, a seven-column terms row, a line-item table closed by
     * subtotal, tax, shipping and balance due rows, and a two-line footer fixed at the bottom of
     * the current page. Money values are formatted in each Money's own currency.
     */
    @Override
    public void writePurchaseOrder(Document doc, PdfWriter writer, PurchaseOrder po) {
        try {
            PdfPCell cell = null;
            PdfPTable headTable = new PdfPTable(new float[] {0.33f, 0.67f});
            headTable.setWidthPercentage(100f);
            // Logo
            cell = new PdfPCell(logo, false);
            cell.setBorder(0);
            headTable.addCell(cell);
            // Header Info
            PdfPTable infoTable = new PdfPTable(new float[] {1f, 1f, 1f});
            // A 72-point empty row spanning all three columns pushes the title bar down level with
            // the lower part of the logo.
            cell = new PdfPCell();
            cell.setColspan(3);
            cell.setBorder(0);
            cell.setFixedHeight(72f);
            infoTable.addCell(cell);
            cell = new PdfPCell();
            cell.setColspan(3);
            cell.setBorder(0);
            cell.setPadding(12f);
            cell.setBackgroundColor(Color.gray);
            // The name from com.elneren.po.name appears in white 32-point bold Helvetica on the
            // grey bar.
            Paragraph p = new Paragraph(props.getProperty("com.elneren.po.name"),
                                        FontFactory.getFont(FontFactory.HELVETICA, 32f, Font.BOLD, Color.white));
            p.setAlignment(Paragraph.ALIGN_CENTER);
            cell.addElement(p);
            infoTable.addCell(cell);
            p = new Paragraph("PURCHASE ORDER", font12);
            // ALIGN_JUSTIFIED_ALL stretches even a single line across the full cell width, which
            // spreads out the title.
            p.setAlignment(Paragraph.ALIGN_JUSTIFIED_ALL);
            cell = new PdfPCell();
            cell.setColspan(3);
            cell.setBorder(0);
            cell.addElement(p);
            infoTable.addCell(cell);
            // Contact Information
            cell = new PdfPCell();
            cell.setBorder(0);
            cell.addElement(new Paragraph("PO ID: " + po.getId(), font7));
            cell.addElement(new Paragraph("Vendor: " + po.getVendor().getName(), font7));
            cell.addElement(new Paragraph("Date: " + dateFormat.format(po.getCreationDate()), font7));
            infoTable.addCell(cell);
            cell = new PdfPCell();
            cell.setBorder(0);
            cell.addElement(new Paragraph("Bill To:", font7));
            cell.addElement(new Paragraph(props.getProperty("com.elneren.po.name"), font7));
            cell.addElement(new Paragraph(props.getProperty("com.elneren.po.address.1"), font7));
            cell.addElement(new Paragraph(props.getProperty("com.elneren.po.address.2"), font7));
            infoTable.addCell(cell);
            cell = new PdfPCell();
            cell.setBorder(0);
            cell.addElement(new Paragraph("Ship To:", font7));
            cell.addElement(new Paragraph(props.getProperty("com.elneren.po.name"), font7));
            cell.addElement(new Paragraph(props.getProperty("com.elneren.po.address.1"), font7));
            cell.addElement(new Paragraph(props.getProperty("com.elneren.po.address.2"), font7));
            infoTable.addCell(cell);
            // Embed infoTable
            cell = new PdfPCell(infoTable);
            cell.setBorder(0);
            headTable.addCell(cell);
            // Print headTable
            doc.add(headTable);
            // Next sectionTable
            PdfPTable midTable = new PdfPTable(new float[] {1f, 1f, 1f, 1f, 1f, 1f, 1f});
            midTable.setWidthPercentage(100f);
            midTable.setSpacingBefore(24f);
            String[] headings = new String[] {"Req By", "Ship When", "Ship Via", "FOB", "Buyer", "Terms", "Tax ID"};
            for (String heading : headings) {
                midTable.addCell(createPoHeadingCell(heading));
            }
            // A missing date still gets a cell, so the seven values stay under the seven headings.
            if (po.getRequestedByDate() != null) {
                midTable.addCell(new PdfPCell(new Paragraph(dateFormat.format(po.getRequestedByDate()), font8)));
            } else {
                midTable.addCell(new PdfPCell(new Paragraph(null, font8)));
            }
            if (po.getShipByDate() != null) {
                midTable.addCell(new PdfPCell(new Paragraph(dateFormat.format(po.getShipByDate()), font8)));
            } else {
                midTable.addCell(new PdfPCell(new Paragraph(null, font8)));
            }
            midTable.addCell(new PdfPCell(new Paragraph(po.getShipVia(), font8)));
            midTable.addCell(new PdfPCell(new Paragraph(String.valueOf(po.getFob()), font8)));
            midTable.addCell(new PdfPCell(new Paragraph(po.getBuyer(), font8)));
            midTable.addCell(new PdfPCell(new Paragraph(po.getTerms(), font8)));
            midTable.addCell(new PdfPCell(new Paragraph(po.getTaxId(), font8)));
            doc.add(midTable);
            // Main sectionTable
            PdfPTable lowTable = new PdfPTable(new float[] {12f, 12f, 40f, 12f, 12f, 12f});
            lowTable.setWidthPercentage(100f);
            lowTable.setSpacingBefore(24f);
            lowTable.addCell(createPoHeadingCell("Quantity", Element.ALIGN_RIGHT));
            headings = new String[] {"SKU", "Description", "Size"};
            for (String heading : headings) {
                lowTable.addCell(createPoHeadingCell(heading));
            }
            lowTable.addCell(createPoHeadingCell("Unit Price", Element.ALIGN_RIGHT));
            lowTable.addCell(createPoHeadingCell("Total", Element.ALIGN_RIGHT));
            for (PurchaseOrderItem poi : po.getItems()) {
                Product product = productQuery.findProductByUnit(poi.getUnit().getId());
                p = new Paragraph(String.valueOf(poi.getQuantity()), font8);
                cell = new PdfPCell(p);
                cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                lowTable.addCell(cell);
                lowTable.addCell(new PdfPCell(new Paragraph(product.getSku(), font8)));
                lowTable.addCell(new PdfPCell(new Paragraph(product.getName(), font8)));
                // A size label is looked up only for products whose size varies; others get an
                // empty cell to keep six cells per row.
                if (product.isSizeVariable()) {
                    lowTable.addCell(new PdfPCell(new Paragraph(product.unitById(poi.getUnit().getId()).getSize().getShortName(), font8)));
                } else {
                    lowTable.addCell(new PdfPCell(new Paragraph(null, font8)));
                }
                Money cpu = poi.costPerUnit();
                p = new Paragraph(format(cpu), font8);
                cell = new PdfPCell(p);
                cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                lowTable.addCell(cell);
                // The line total is the cost per unit times the quantity, in the same currency.
                p = new Paragraph(format(cpu.times(poi.getQuantity())), font8);
                cell = new PdfPCell(p);
                cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                lowTable.addCell(cell);
            }
            // One blank cell spanning four columns comes before each label and amount pair, so the
            // totals sit under Unit Price and Total; the same cell object is reused in all four
            // rows.
            PdfPCell blankCell = new PdfPCell();
            blankCell.setColspan(4);
            blankCell.setBorder(0);
            lowTable.addCell(blankCell);
            lowTable.addCell(new PdfPCell(new Paragraph("Subtotal", font8)));
            p = new Paragraph(format(po.itemTotal()), font8);
            cell = new PdfPCell(p);
            cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            lowTable.addCell(cell);

            lowTable.addCell(blankCell);
            lowTable.addCell(new PdfPCell(new Paragraph("Tax", font8)));
            p = new Paragraph(format(po.getTax()), font8);
            cell = new PdfPCell(p);
            cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            lowTable.addCell(cell);

            lowTable.addCell(blankCell);
            lowTable.addCell(new PdfPCell(new Paragraph("Shipping", font8)));
            p = new Paragraph(format(po.getShippingPrice()), font8);
            cell = new PdfPCell(p);
            cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            lowTable.addCell(cell);

            lowTable.addCell(blankCell);
            lowTable.addCell(new PdfPCell(new Paragraph("Balance Due", font8)));
            p = new Paragraph(format(po.total()), boldFont8);
            cell = new PdfPCell(p);
            cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            lowTable.addCell(cell);

            // Print mainTable
            doc.add(lowTable);
            // Print footer
            PdfPTable footTable = new PdfPTable(1);
            // writeSelectedRows needs an explicit total width, so the footer is sized to the space
            // between the margins.
            footTable.setTotalWidth(doc.getPageSize().width() -
                                    doc.leftMargin() - doc.rightMargin());
            cell = new PdfPCell(new Paragraph("100 Sample Ave. Springfield, ST 00000      Phone: 555.010.0100      Fax: 555.010.0101", font8));
            cell.setBorder(0);
            cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            footTable.addCell(cell);
            cell = new PdfPCell(new Paragraph("Email: orders@shop.example      Website: www.shop.example", font8));
            cell.setBorder(0);
            cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            footTable.addCell(cell);
            // Rows 0 to -1 select every row; the table's top edge is placed at the height of the
            // bottom margin, so the footer draws inside that margin wherever the flowing content
            // ended.
            footTable.writeSelectedRows(0, -1, doc.leftMargin(),
                                        doc.bottomMargin(),
                                        writer.getDirectContent());
        } catch (DocumentException e) {
            throw new RuntimeException(e);
        }
    }

    private PdfPCell createPoHeadingCell(String heading) {
        return createPoHeadingCell(heading, Element.ALIGN_LEFT);
    }

    /**
     * Heading cells are white 10-point bold Helvetica on grey with a 2-point top border, and the
     * one-argument overload aligns them left.
     */
    private PdfPCell createPoHeadingCell(String heading, int alignment) {
        Paragraph p = new Paragraph(heading, FontFactory.getFont(FontFactory.HELVETICA, 10f, Font.BOLD, Color.white));
        PdfPCell cell = new PdfPCell(p);
        cell.setBorderWidthTop(2f);
        cell.setBackgroundColor(Color.gray);
        cell.setHorizontalAlignment(alignment);
        return cell;
    }

    /**
     * Writes a one-page invoice for a single package: the logo and title, a box address, customer
     * identification with membership details when current, the shipping and billing addresses,
     * item lines at prices net of coupon discounts, totals, return instructions, and a footnote
     * when digital items appear. Section titles fill the narrow left column of a two-column table
     * and their content the wide right one, with 18-point spacer rows between sections. The
     * trailing newPage places each invoice on its own page, and any exception, not only
     * DocumentException, is rethrown as a RuntimeException.
     */
    @Override
    public void writePackInvoice(Document doc, Package pack) {
        Order order = pack.getOrder();
        try {
            PdfPCell blankCell = getCell(false /*border*/);
            PdfPCell cell = null;
            PdfPTable topTable = new PdfPTable(new float[] {0.25f, 0.75f});
            topTable.setWidthPercentage(100f);
            // Header
            PdfPCell logoCell = new PdfPCell(logo1in, false);
            logoCell.setBorder(0);
            logoCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cell = getCell(false /*border*/);
            cell.addElement(getParagraph("PACK INVOICE", font16, Paragraph.ALIGN_CENTER));
            topTable.addCell(logoCell);
            topTable.addCell(cell);
            // The box address goes in the left column with a blank to its right, followed by a
            // 36-point spacer row.
            cell = getCell(false /*border*/);
            cell.setBorderWidth(0f);
            cell.addElement(getParagraph("P.O. Box 00000", font8, Paragraph.ALIGN_RIGHT));
            cell.addElement(getParagraph("Springfield, ST 00000-0000", font8, Paragraph.ALIGN_RIGHT));
            topTable.addCell(cell);
            topTable.addCell(blankCell);
            // The same spacer cell is added twice to fill both columns of the row.
            cell = getCell(false /*border*/);
            cell.setFixedHeight(36f);
            topTable.addCell(cell);
            topTable.addCell(cell);
            // Identification
            Visitor visitor = visitorService.findVisitorById(order.getVisitor().getId());
            MembershipSummary membershipSummary = visitorService.findMembershipSummaryByVisitor(visitor.getId());
            PdfPTable idTable = new PdfPTable(new float[] {0.5f, 0.5f});
            idTable.addCell(getCell(false, "Name", boldFont8));
            idTable.addCell(getCell(false, visitor.getFirstName() + " " + visitor.getLastName(), font8));
            idTable.addCell(getCell(false, "Email", boldFont8));
            idTable.addCell(getCell(false, visitor.getEmail(), font8));
            // Member rows appear only for a current membership, and the expiry shown is the end
            // date for that membership's member number.
            if (membershipSummary != null && membershipSummary.isCurrent()) {
                Membership currentMembership = membershipSummary.currentMembership();
                idTable.addCell(getCell(false, "Member ID", boldFont8));
                idTable.addCell(getCell(false, String.valueOf(currentMembership.getMemberNumber()), font8));
                idTable.addCell(getCell(false, "Expires", boldFont8));
                idTable.addCell(getCell(false, dateFormat.format(membershipSummary.endDate(currentMembership.getMemberNumber())), font8));
            }
            idTable.addCell(getCell(false, "Order ID", boldFont8));
            idTable.addCell(getCell(false, order.getExternalId(), font8));
            idTable.addCell(getCell(false, "Order Date", boldFont8));
            idTable.addCell(getCell(false, dateFormat.format(order.getCreationDate()), font8));
            cell = getCell(false /*border*/);
            cell.addElement(idTable);
            topTable.addCell(getCell(false, "IDENTIFICATION", font12, Paragraph.ALIGN_RIGHT));
            topTable.addCell(cell);
            cell = getCell(false /*border*/);
            cell.setFixedHeight(18f);
            topTable.addCell(cell);
            topTable.addCell(cell);
            // Addresses
            PdfPTable addrTable = new PdfPTable(new float[] {0.5f, 0.5f});
            addrTable.addCell(getCell(false, "Shipping", boldFont8));
            addrTable.addCell(getCell(false, "Billing", boldFont8));
            addrTable.addCell(getAddressCell(order.getShippingAddress(), font8, 10f));
            addrTable.addCell(getAddressCell(order.getBillingAddress(), font8, 10f));
            cell = getCell(false /*border*/);
            cell.addElement(addrTable);
            topTable.addCell(getCell(false, "ADDRESSES", font12, Paragraph.ALIGN_RIGHT));
            topTable.addCell(cell);
            cell = getCell(false /*border*/);
            cell.setFixedHeight(18f);
            topTable.addCell(cell);
            topTable.addCell(cell);
            // Items
            PdfPTable itemTable = new PdfPTable(new float[] {0.14f, 0.3f, 0.14f, 0.14f, 0.14f, 0.14f});
            itemTable.addCell(getCell(false, "SKU", boldFont8));
            itemTable.addCell(getCell(false, "Product", boldFont8));
            itemTable.addCell(getCell(false, "Price", boldFont8));
            itemTable.addCell(getCell(false, "Quantity", boldFont8, Paragraph.ALIGN_RIGHT));
            itemTable.addCell(getCell(false, "Shipped", boldFont8, Paragraph.ALIGN_RIGHT));
            itemTable.addCell(getCell(false, "Total", boldFont8));
            boolean hasDigital = false;
            for (OrderItem oi : pack.getOrderItems()) {
                Product product = productQuery.findProductByUnit(oi.getUnit().getId());
                // Digital products get ** after their SKU and set hasDigital, which adds the
                // footnote at the end.
                boolean isDigital = product.hasAttribute("digital");
                if (isDigital) {
                    hasDigital = true;
                    itemTable.addCell(getCell(false, product.getSku() + "**", font8));
                } else {
                    itemTable.addCell(getCell(false, product.getSku(), font8));
                }
                itemTable.addCell(getCell(false, product.displayName(oi.getUnit().getId()), font8));
                // The shown unit price is the unit price minus the per-item coupon discount, while
                // the line total comes from oi.total().
                CurrencyAmount discount = couponService.getPerItemDiscount(oi, oi.coupons());
                CurrencyAmount ca = oi.getPricePerUnit().minus(discount);
                itemTable.addCell(getCell(false, formatCurrency(ca), font8));
                itemTable.addCell(getCell(false, String.valueOf(oi.totalQuantity()), font8, Paragraph.ALIGN_RIGHT));
                itemTable.addCell(getCell(false, String.valueOf(oi.getQuantityShipped()), font8, Paragraph.ALIGN_RIGHT));
                itemTable.addCell(getCell(false, formatCurrency(oi.total()), font8));
            }
            // Each total row is a label spanning five columns followed by the amount, six cells in
            // all.
            cell = getCell(false, "Item Total", boldFont8, Paragraph.ALIGN_RIGHT);
            cell.setColspan(5);
            itemTable.addCell(cell);
            itemTable.addCell(getCell(false, formatCurrency(pack.itemTotal()), font8));
            cell = getCell(false, "Shipping", boldFont8, Paragraph.ALIGN_RIGHT);
            cell.setColspan(5);
            itemTable.addCell(cell);
            itemTable.addCell(getCell(false, formatCurrency(order.getShippingPrice()), font8));
            cell = getCell(false, "Tax", boldFont8, Paragraph.ALIGN_RIGHT);
            cell.setColspan(5);
            itemTable.addCell(cell);
            itemTable.addCell(getCell(false, formatCurrency(order.getTax()), font8));
            // The grand total adds the whole order's tax and shipping to this package's item
            // total; for example, items of 2000, tax of 160 and shipping of 500 give 2660 minor
            // units, printed as 26.60 in USD.
            CurrencyAmount total = pack.itemTotal().add(order.getTax()).add(order.getShippingPrice());
            cell = getCell(false, "Grand Total", boldFont8, Paragraph.ALIGN_RIGHT);
            cell.setColspan(5);
            itemTable.addCell(cell);
            itemTable.addCell(getCell(false, formatCurrency(total), font8));
            cell = getCell(false /*border*/);
            cell.addElement(itemTable);
            topTable.addCell(getCell(false, "ITEMS", font12, Paragraph.ALIGN_RIGHT));
            topTable.addCell(cell);
            cell = getCell(false /*border*/);
            cell.setFixedHeight(18f);
            topTable.addCell(cell);
            topTable.addCell(cell);
            // Questions
            cell = getCell(false /*border*/);
            cell.setPaddingLeft(16f);
            cell.addElement(getParagraph(props.getProperty("com.elneren.return.text.1"), font8, 10));
            cell.addElement(getParagraph(props.getProperty("com.elneren.return.text.2"), font8, 10));
            cell.addElement(getParagraph(props.getProperty("com.elneren.return.name"), font8, 0));
            cell.addElement(getParagraph(props.getProperty("com.elneren.return.address.1"), font8, 0));
            cell.addElement(getParagraph(props.getProperty("com.elneren.return.address.2"), font8));
            topTable.addCell(getCell(false, "QUESTIONS, RETURNS, and EXCHANGES", font12, Paragraph.ALIGN_RIGHT));
            topTable.addCell(cell);
            // Digital
            if (hasDigital) {
                cell = getCell(false /*border*/);
                cell.setFixedHeight(18f);
                topTable.addCell(cell);
                topTable.addCell(cell);
                topTable.addCell(blankCell);
                cell = getCell(false /*border*/);
                cell.setPaddingLeft(16f);
                cell.addElement(getParagraph("** Digital items are not shipped", font8, 10));
                topTable.addCell(cell);
            }
            doc.add(topTable);
            doc.newPage();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Zero spacing with an explicit leading, the distance between baselines, keeps address lines
     * tightly stacked.
     */
    private Paragraph getAddressParagraph(String text, Font font, float leading) {
        Paragraph p = new Paragraph(text, font);
        p.setSpacingAfter(0f);
        p.setSpacingBefore(0f);
        p.setLeading(leading);
        return p;
    }

    private PdfPCell getAddressCell(Address address, Font font, float leading) {
        PdfPCell cell = getCell(false /*border*/);
        if (address.isDiscrete()) {
            cell.addElement(getAddressParagraph(address.getFirstName() + " " + address.getLastName(), font, leading));
            cell.addElement(getAddressParagraph(address.getAddressLine1(), font, leading));
            if (address.getAddressLine2() != null) {
                cell.addElement(getAddressParagraph(address.getAddressLine2(), font, leading));
            }
            String region = "";
            if (address.getRegion() != null && address.getRegion().getAbbreviation() != null) {
                region = address.getRegion().getAbbreviation();
            } else if (address.getRegionName() != null) {
                region = address.getRegionName();
            }
            cell.addElement(getAddressParagraph(address.getCity() + ", " + region + " " + address.getPostalCode(), font, leading));
        } else {
            // The name line is printed only when neither the first nor the last name equals
            // {Order}, and the free-form address text follows.
            if (!address.getFirstName().equals("{Order}") && !address.getLastName().equals("{Order}")) {
                cell.addElement(getAddressParagraph(address.getFirstName() + " " + address.getLastName(), font, leading));
            }
            cell.addElement(getAddressParagraph(address.getAddressText(), font, leading));
        }
        cell.addElement(getAddressParagraph(address.getCountry().getName(), font, leading));
        return cell;
    }

    /**
     * Wraps a single paragraph with the given alignment in a cell that has or lacks a border as
     * requested.
     */
    private PdfPCell getCell(boolean border, String text, Font font, int alignment) {
        PdfPCell cell = getCell(border);
        Paragraph p = new Paragraph(text, font);
        p.setAlignment(alignment);
        cell.addElement(p);
        return cell;
    }

    private PdfPCell getCell(boolean border, String text, Font font) {
        PdfPCell cell = getCell(border);
        cell.addElement(new Paragraph(text, font));
        return cell;
    }

    /**
     * Cells keep iText's default border unless border is false, which sets every border width to
     * 0.
     */
    private PdfPCell getCell(boolean border) {
        PdfPCell cell = new PdfPCell();
        if (!border) {
            cell.setBorderWidth(0f);
        }
        return cell;
    }

    private Paragraph getParagraph(String text, Font font) {
        return new Paragraph(text, font);
    }

    private Paragraph getParagraph(String text, Font font, int alignment) {
        Paragraph p = getParagraph(text, font);
        p.setAlignment(alignment);
        return p;
    }

    /**
     * spacingAfter adds that many points below the paragraph.
     */
    private Paragraph getParagraph(String text, Font font, int alignment, int spacingAfter) {
        Paragraph p = getParagraph(text, font, alignment);
        p.setSpacingAfter(spacingAfter);
        return p;
    }

    /**
     * The Money amount is passed to NumberFormat unchanged, using the Money's currency and the
     * JVM's default locale for symbol and separators.
     */
    private String format(Money m) {
        NumberFormat format = NumberFormat.getCurrencyInstance();
        format.setCurrency(m.getCurrency());
        return format.format(m.getAmount());
    }

    /**
     * CurrencyAmount holds minor units, which are divided by 10 raised to the currency's default
     * fraction digits: 1234 in USD has two digits and factor 100, so it prints as 12.34, while JPY
     * has zero digits and factor 1.
     */
    private String formatCurrency(CurrencyAmount currencyAmount) {
        Currency currency = Currency.getInstance(currencyAmount.getCurrency());
        int factor = (int)Math.pow(10d, currency.getDefaultFractionDigits());
        NumberFormat format = NumberFormat.getCurrencyInstance();
        format.setCurrency(currency);
        return format.format((double)currencyAmount.getAmount()/factor);
    }
}
