package com.ralrafen.android.rightswatch.lib.rights;

import java.io.Serializable;

/**
 * The rights table of a protected item as the rights dialog shows it, read from the same rights
 * line as lib.labels.RightsFlags ("owner;n;n;..."). Right n is the n-th box of the dialog:
 * 0 classification, 1 read, 2 view rights, 3 export, 4 save, 5 print, 6 extract, 7 edit,
 * 8 macros, 9 forward, 10 reply, 11 reclassify.
 */
public final class RpmsgFlags implements Serializable {

	private static final long serialVersionUID = 6318450278806351743L;

	public String owner;
	public boolean valid = false;
	public boolean fullControl = false;

	public boolean classificationRight, readRight, viewRightsRight, exportRight,
		saveRight, printRight, extractRight, editRight,
		allowMacrosRight, forwardRight, replyRight, reclassifyRight;

	public RpmsgFlags(String raw, String userEmail) {

		if (raw != null) {
			String[] tokens = raw.split(";");

			if (tokens.length > 0) {
				valid = true;
				owner = tokens[0].trim();

				boolean[] rights = new boolean[12];
				for (int t = 1; t < tokens.length; t++) {
					int right = Integer.parseInt(tokens[t].trim());
					if (right >= 0 && right < rights.length) {
						rights[right] = true;
					}
				}
				classificationRight = rights[0];
				readRight = rights[1];
				viewRightsRight = rights[2];
				exportRight = rights[3];
				saveRight = rights[4];
				printRight = rights[5];
				extractRight = rights[6];
				editRight = rights[7];
				allowMacrosRight = rights[8];
				forwardRight = rights[9];
				replyRight = rights[10];
				reclassifyRight = rights[11];

				// the owner holds every right
				fullControl = userEmail != null && !owner.isEmpty()
						&& owner.equalsIgnoreCase(userEmail.trim());
			}
		}
	}
}
