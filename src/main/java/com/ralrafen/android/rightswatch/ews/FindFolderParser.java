package com.ralrafen.android.rightswatch.ews;

import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for a FindFolder SOAP response. It builds Folder objects from each successful
 * response message, then clears parent ids that point outside the returned set.
 */
public final class FindFolderParser extends DefaultHandler {

	// The specific schema paths we watch
	//
	static final FolderSchemaNode rootElement;
	static {
		final FolderSchemaNode rootElement_ = rootElement = new FolderSchemaNode(null, null);
		rootElement_.children = new FolderSchemaNode[] {
			new FolderSchemaNode("s:Envelope", rootElement_)
		};
		rootElement_.children[0].children = new FolderSchemaNode[] {
			new FolderSchemaNode("s:Body", rootElement_.children[0])
		};
		rootElement_.children[0].children[0].children = new FolderSchemaNode[] {
			new FolderSchemaNode("m:FindFolderResponse", rootElement_.children[0].children[0]),
			new FolderSchemaNode("s:Fault", rootElement_.children[0].children[0])
		};
		// This end hook runs after every response message has closed, so pruning sees all folders.
		rootElement_.children[0].children[0].children[0].endKind = FindEndKind.FindFolderResponse_end;
		{
			final FolderSchemaNode rfr_ = rootElement_.children[0].children[0].children[0];
			rfr_.children = new FolderSchemaNode[] {
				new FolderSchemaNode("m:ResponseMessages", rfr_)
			};
			rfr_.children[0].children = new FolderSchemaNode[] {
				new FolderSchemaNode("m:FindFolderResponseMessage", rfr_.children[0])
			};
			rfr_.children[0].children[0].nodeKind = FindNodeKind.FindFolderResponseMessage_start;
			rfr_.children[0].children[0].endKind = FindEndKind.FindFolderResponseMessage_end;
			{
				final FolderSchemaNode mgr_ = rfr_.children[0].children[0];
				mgr_.children = new FolderSchemaNode[] {
					new FolderSchemaNode("m:ResponseCode", mgr_),
					new FolderSchemaNode("m:RootFolder", mgr_)
				};
				mgr_.children[0].textKind = FindTextKind.ResponseCode;
				mgr_.children[1].children = new FolderSchemaNode[] {
					new FolderSchemaNode("t:Folders", mgr_.children[1])
				};
				{
					final FolderSchemaNode root_ = mgr_.children[1];
					// root_.children[0] is t:Folders, and t:Folder is its only watched child.
					root_.children[0].children = new FolderSchemaNode[] {
						new FolderSchemaNode("t:Folder", root_.children[0])
					};
					{
						final FolderSchemaNode folder_ = root_.children[0].children[0];
						folder_.children = new FolderSchemaNode[] {
							new FolderSchemaNode("t:FolderId", folder_),
							new FolderSchemaNode("t:ParentFolderId", folder_),
							new FolderSchemaNode("t:DisplayName", folder_),
							new FolderSchemaNode("t:UnreadCount", folder_)
						};
						// Folder_start creates currentFolder. The FolderId and ParentFolderId
						// hooks write into it, so they rely on an enclosing matched t:Folder.
						folder_.nodeKind = FindNodeKind.Folder_start;
						folder_.endKind = FindEndKind.Folder_end;
						folder_.children[0].nodeKind = FindNodeKind.Id_start;
						folder_.children[1].nodeKind = FindNodeKind.ParentId_start;
						folder_.children[2].textKind = FindTextKind.DisplayName;
						folder_.children[3].textKind = FindTextKind.UnreadCount;
					}
				}
			}

		}
		rootElement_.children[0].children[0].children[1].nodeKind = FindNodeKind.Fault_start;
	}
	
	// List state data
	//
	int depth = 0;
	int matchedDepth = 0;
	FolderSchemaNode current = null;
	
	// Output
	String responseClassValue;
	boolean success = false;
	StringBuilder text = null;
	FolderBuilder currentFolder = null;
	private ArrayList folderList = null;
	ArrayList folders = new ArrayList();
	StringBuilder spareText = null;
	boolean faultFound = false;


	/**
	 * Constructor and triggers
	 */
	
	public FindFolderParser() {
		current = rootElement;
	}

	@Override
	public final void startElement(String namespaceURI, String localName, String name, Attributes attrs) {
		boolean doIgnore = true;
		if (current.children != null) {
			// Check for match
			if (depth == matchedDepth) {
				boolean isMatched = false;
				for (FolderSchemaNode node: current.children) {
					if (node.name.equalsIgnoreCase(name)) {
						// Descend into the matched element
						matchedDepth = ++depth;
						current = node;
						switch (node.nodeKind) {
						// Each response message starts a fresh folderList and response code text.
						// Its ResponseClass attribute decides success.
						case FindNodeKind.FindFolderResponseMessage_start:
							// We are in an item, allocate
							responseClassValue = attrs.getValue("ResponseClass");
							success = responseClassValue != null && responseClassValue.trim().equalsIgnoreCase("Success");
							text = new StringBuilder();
							folderList = new ArrayList();
							break;
						case FindNodeKind.Folder_start:
							// Allocate a folder
							currentFolder = new FolderBuilder(this);
							break;
						case FindNodeKind.Id_start:
							// Store the folder id and change key
							currentFolder.folderId = attrs.getValue("Id");
							currentFolder.folderChangeKey = attrs.getValue("ChangeKey");
							break;
						case FindNodeKind.ParentId_start:
							// Store the parent folder id and change key
							currentFolder.parentFolderId = attrs.getValue("Id");
							currentFolder.parentChangeKey = attrs.getValue("ChangeKey");
							break;
						case FindNodeKind.Fault_start:
							// Simply set the fault
							faultFound = true;
							break;
						default:
							break;
						}
						isMatched = true;
						break;
					}
				}
				doIgnore = !isMatched;
			}
		}
		if (doIgnore)
			++depth;
	}

	@Override
	public final void characters(char ch[], int start, int length) {		
		if (depth == matchedDepth) {
			switch (current.textKind) {
			case FindTextKind.ResponseCode:
				// Start composition
				text.append(ch, start, length);
				break;
			case FindTextKind.DisplayName:
				// Start composition
				currentFolder.displayName.append(ch, start, length);
				break;
			case FindTextKind.UnreadCount:
				currentFolder.unreadCountText.append(ch, start, length);
				// Start composition
				break;
			default:
				break;
			}
		}
	}

	@Override
	public final void endElement(String namespaceURI, String localName, String name) 
		throws SAXException {
		if (depth > 0 && current != null) {
			if (current.name != null && depth == matchedDepth && current.name.equalsIgnoreCase(name)) {
				switch (current.endKind) {
				case FindEndKind.FindFolderResponseMessage_end:
					// A message's folders are kept only when its class is Success and its code is
					// NoError. Otherwise the whole list is discarded.
					if (success && text.toString().trim().equalsIgnoreCase("NoError")) {
						FolderBuilder builder;
						Iterator rfs;
						rfs = folderList.iterator();
						while (rfs.hasNext()) {
							builder = (FolderBuilder)rfs.next();
							folders.add(new Folder(this, builder));
						}
					}
					folderList = null;
					break;
				case FindEndKind.Folder_end:
					// Folders lacking either id or change key are logged and never reach
					// folderList.
					if (currentFolder != null && EwsUtils.hasText(currentFolder.folderId) && EwsUtils.hasText(currentFolder.folderChangeKey)) {
						folderList.add(currentFolder);
					} else {
						Log.e("ParseFindFolder", "Invalid folder data");
					}
					currentFolder = null;
					break;
				case FindEndKind.FindFolderResponse_end:
					// Prune the parents
					if (folders != null) {
						final ArrayList folderIds = new ArrayList(folders.size());
						Iterator fs = folders.iterator();
						while (fs.hasNext()) 
							folderIds.add(((Folder)fs.next()).folderId);
						fs = folders.iterator();
						Folder folder;
						while (fs.hasNext()) {
							folder = (Folder)fs.next();
							if (folder.parentFolderId != null && !folderIds.contains(folder.parentFolderId)) 
								folder.parentFolderId = null;
						}
					}
					break;
				default:
					break;
				}
				current = current.parent;
				matchedDepth = --depth;
			} else {
				--depth;
			}
		} else {
			// At depth 0 no element is open, so the end tag stops parsing with an exception.
			throw new SAXException();
		}
	}
	
}
