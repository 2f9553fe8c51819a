/*
 * Contract for rendering labels, pack invoices, purchase orders and customs forms into iText PDF
 * documents from order, package and purchase order beans. Each method writes into a Document it is
 * given, except the DHL overloads that take only an OutputStream.
 */
package com.pj.pdf;

import com.lowagie.text.Document;
import com.lowagie.text.pdf.PdfWriter;
import com.pj.bean.Order;
import com.pj.bean.PurchaseOrder;

import java.io.OutputStream;
import java.util.List;

public interface PdfCreator {

    public void write30UpLabels(Document document, List<Order> orders, boolean printAll);

    public void writePackInvoice(Document document, com.pj.bean.Package pack);

    public void writePurchaseOrder(Document document, PdfWriter writer,
            PurchaseOrder po);

    public void writeCustomsForm(Document document, PdfWriter writer, Order order);

    /**
     * This overload receives an OutputStream in place of a Document and PdfWriter pair, unlike the
     * overload below.
     */
    public void writeDhlLabels(List<Order> orders, OutputStream os, boolean printAll);
    
    public void writeDhlLabels(Document document, PdfWriter writer, List<Order> orders, boolean printAll);
    
    public void writeDhlCustomsLabels(List<Order> orders, OutputStream os, boolean printAll);
    
    public void writeDhlCustomsLabels(Document document, PdfWriter writer, List<Order> orders, boolean printAll);

}
