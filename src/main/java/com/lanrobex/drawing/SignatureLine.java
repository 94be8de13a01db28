/*
 * Fills a SignatureLineNode from a signatureline start tag and calls the listener as soon as the
 * tag is read, so no nested content can affect the node. Flags such as issignatureline,
 * allowcomments and showsigndate stay as text, with no boolean conversion here. Only ext takes a
 * namespace prefix, the one at index -5.
 */
package com.lanrobex.drawing;

import org.xml.sax.Attributes;

/**
 * Copies the signature-line attributes as raw strings into a SignatureLineNode and reports it as soon as the
 * start tag is read.
 */
public final class SignatureLine extends TerminalElement{
	protected SignatureLineListener listener;
	public SignatureLineNode signatureLine;
	
	public SignatureLine(SignatureLineListener listener)
	{
		super(-6, "signatureline");
		
		if (listener!=null){
			this.listener = listener;
		}
		signatureLine = new SignatureLineNode();
		signatureLine.setName("signatureline");
	}
	
	@Override
	public final void onStartElement(String qName, Attributes atts, XmlStreamParser context) throws XmlParseException{
		super.onStartElement(qName, atts, context);
		String nsPrefix = context.findNamespaceByIndex(-5).prefix;
		String value = atts.getValue(nsPrefix+"ext");
		if (value!=null) signatureLine.ext = value; 
		value = atts.getValue("addlxml");
		if (value!=null) signatureLine.addlXml = value; 
		value = atts.getValue("allowcomments");
		if (value!=null) signatureLine.allowComments = value; 
		// id is matched without a prefix, unlike the prefixed id that OleObject reads.
		value = atts.getValue("id");
		if (value!=null) signatureLine.id = value; 
		value = atts.getValue("issignatureline");
		if (value!=null) signatureLine.isSignatureLine = value; 
		value = atts.getValue("provid");
		if (value!=null) signatureLine.provId = value; 
		value = atts.getValue("showsigndate");
		if (value!=null) signatureLine.showSignDate = value; 
		value = atts.getValue("signinginstructions");
		if (value!=null) signatureLine.signingInstructions = value; 
		value = atts.getValue("signinginstructionsset");
		if (value!=null) signatureLine.signingInstructionsSet = value; 
		value = atts.getValue("sigprovurl");
		if (value!=null) signatureLine.sigProvUrl = value; 
		value = atts.getValue("suggestedsigner");
		if (value!=null) signatureLine.suggestedSigner = value; 
		// suggestedsigner, suggestedsigner2 and suggestedsigneremail are three separate fields,
		// and a missing second signer leaves suggestedSigner2 untouched.
		value = atts.getValue("suggestedsigner2");
		if (value!=null) signatureLine.suggestedSigner2 = value; 
		value = atts.getValue("suggestedsigneremail");
		if (value!=null) signatureLine.suggestedSignerEmail = value; 
		// Called even when no attribute is present, in which case the node holds only its
		// constructor name and its initial field values.
		this.listener.onSignatureLine(signatureLine); 
	}
}
