package com.lanrobex.drawing;

/**
 * DOM node of o:signatureline: the signature line's attributes, as written.
 */
public class SignatureLineNode extends ElementNode {
	public String ext;
	public String addlXml;
	public String allowComments;
	public String id;
	public String isSignatureLine;
	public String provId;
	public String showSignDate;
	public String signingInstructions;
	public String signingInstructionsSet;
	public String sigProvUrl;
	public String suggestedSigner;
	public String suggestedSigner2;
	public String suggestedSignerEmail;
}
