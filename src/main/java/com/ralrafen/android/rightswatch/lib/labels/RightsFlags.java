/*
 * Parses a semicolon-separated rights string. The first field is an identity token, compared after
 * trimming and ignoring case with the given token. Each later field is a number that switches on
 * one or more can* flags. parsed marks non-null input, owner copies the identity match, and
 * hasMatch is set by any numeric field or by that match.
 */
package com.ralrafen.android.rightswatch.lib.labels;

import java.io.Serializable;

public final class RightsFlags implements Serializable {

	private static final long serialVersionUID = -3445382014039407246L;
	
	public String token;
	public boolean matched = false;
	
	public boolean canPrint, canCopy, canLend, canTransfer,
		canExport, canEdit, canSave, canShare,
		canForward, canRevoke, canRenew, canDelete;
	
	public boolean parsed = false;

	/*
	 * The numbers are those the app builds from RMS rights (DisplayMessageActivity,
	 * ShowOfficeActivity): 1 VIEW, 2 VIEWRIGHTSDATA, 10 REPLY, 11 EDITRIGHTSDATA.
	 */
	public boolean canRead, canViewContent, canViewRights, canReply;
	public boolean owner, fullControl, hasMatch;

	
	public RightsFlags(String raw, String idTokenToMatch) {

		if (raw != null) {		
			String[] tokens = raw.split(";");
			
			parsed = true;
			
			String flag = null;

			if (tokens.length > 0) {

				token = tokens[0];
				if (token != null && idTokenToMatch != null) {
					if (!token.isEmpty() 
							&& token.trim().equalsIgnoreCase(idTokenToMatch.trim()))
					{
						matched = true;
					}
				}

				for (int t = 1; t < tokens.length; t++) {
					flag = tokens[t];

					// An empty middle field or a non-integer field throws NumberFormatException
					// from the constructor; numbers outside 0 to 11 are ignored but still set
					// hasMatch.
					switch (Integer.valueOf(flag)) {
					case 0:	canPrint = true; break;
					case 1: canCopy = true; canRead = true; canViewContent = true; break;
					case 2: canLend = true; canViewRights = true; break;
					case 3: canTransfer = true; break;
					case 4: canExport = true; break;
					case 5: canEdit = true; break;
					case 6: canSave = true; break;
					case 7: canShare = true; break;
					case 8: canForward = true; break;
					case 9: canRevoke = true; break;
					case 10: canRenew = true; canReply = true; break;
					case 11: canDelete = true; fullControl = true; break;
					default: break;
					}
					hasMatch = true;
				}
				// With "abc;1;10" and " ABC", owner is true.
				owner = matched;
				hasMatch |= matched;
				
			} // if: there is at least one token
			
		} // if: data not null
		
	} // constructor

}
