package com.elneren;

import com.elneren.bean.ImagePreset;
import com.elneren.bean.ProductAttachment;
import com.pj.bean.ProductImage;
import com.pj.util.ContextUtil;
import com.pj.util.RequestContext;

import org.springframework.util.StringUtils;

/**
 * Static accessors for configuration values and for the relative web paths of product files.
 */
public class Config {
	public static final String DEFAULT_CURRENCY = "USD";
	/**
	 * @return The location of all configuration files.
	 */
	public static String configDir() {
		return System.getProperty("com.elneren.configuration.dir");
	}
	
	/**
	 * A non-null currency on the current request's app config wins, then the system property, then
	 * USD.
	 */
	public static String currency() {
		// The false argument is passed on the assumption that no context is created here, so calls
		// outside a request fall through to the system property.
		RequestContext ctx = ContextUtil.getRequestContext(false);
		if ((ctx != null) && (ctx.getAppConfig() != null)) {
			if (ctx.getAppConfig().getCurrency() != null) {
				return ctx.getAppConfig().getCurrency();
			}
		}
		return System.getProperty("com.elneren.currency", DEFAULT_CURRENCY);
	}
	
	/**
	 * @return The relative web path to the base location of all product image presets.
	 */
	public static String productImagePresetBasePath() {
		return "/images/products/presets";
	}
	
	/**
	 * @return The relative web path to the base location of all product images.
	 */
	public static String productImageBasePath() {
		return "/images/products";
	}
	
	/**
	 * @return The relative web path to the base location of all product attachments.
	 */
	public static String productAttachmentBasePath() {
		return "/attachments/products";
	}
	
	/**
	 * Get the relative web path of a given product attachment.
	 * @return A relative web path
	 */
	public static String productAttachmentPath(ProductAttachment attach) {
		String ext = StringUtils.getFilenameExtension(attach.getName());
		String basename = StringUtils.stripFilenameExtension(attach.getName());
		// A name without an extension gets no trailing dot, e.g. "manual" for product 7 gives
		// "/attachments/products/manual.7".
		if (ext == null)
			return String.format(
					"%s/%s.%d",
					productAttachmentBasePath(),
					basename,
					attach.getProductId()
					);
		else
			return String.format(
					"%s/%s.%d.%s",
					productAttachmentBasePath(),
					basename,
					attach.getProductId(),
					ext
					);
	}
	
	/**
	 * Get the relative web path of a given product image.
	 * @return A relative web path
	 */
	public static String productImagePath(ProductImage image) {
		String ext = StringUtils.getFilenameExtension(image.getName());
		String basename = StringUtils.stripFilenameExtension(image.getName());
		if (ext == null)
			return String.format(
					"%s/%s.%d",
					productImageBasePath(),
					basename,
					image.getProductId()
					);
		
		return String.format(
				"%s/%s.%d.%s",
				productImageBasePath(),
				basename,
				image.getProductId(),
				ext
				);
	}
	
	/**
	 * Get the relative web path of a given product image and preset combination.
	 * @return A relative web path
	 */
	public static String productImagePresetPath(ProductImage image, ImagePreset preset) {
		String ext = StringUtils.getFilenameExtension(image.getName());
		String basename = StringUtils.stripFilenameExtension(image.getName());
		if (ext == null)
			return String.format(
					"%s/%s.%d.%s",
					productImagePresetBasePath(),
					basename,
					image.getProductId(),
					preset.getName()
					);
		
		return String.format(
				"%s/%s.%d.%s.%s",
				productImagePresetBasePath(),
				basename,
				image.getProductId(),
				preset.getName(),
				ext
				);
	}
	
	/**
	 * Spaces become underscores, then every character outside digits, word characters, hyphen,
	 * underscore and dot is dropped, e.g. "my file!.txt" gives "my_file.txt".
	 */
	public static String cleanFilename(String name) {
		return name.replaceAll(" ", "_").replaceAll("[^\\d\\w-_\\.]", "");
	}
}
