/*
 * Builds the folder hierarchy recursively, one node per MailFolder. The root, which has a null
 * parent, picks the top-level folders: types 1, 3, 4 and 5 and type 2 folders without a path, plus
 * type 9 folders without a path. It sorts them with the manager's comparator and makes each one a
 * child node. Type 9 folders that have a path are collected in a shared list. Each deeper node
 * claims from that list the folders whose path equals its own folderId, removing them as it goes,
 * and recurses on the same list.
 */
package com.ralrafen.android.rightswatch.lib;

import android.util.Log;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

public final class FolderTree extends MailFolder {
	 final FolderManager owner;
	 public FolderTree[] children;

	 public FolderTree(final FolderManager owner, final MailFolder parent, final List folders) {
		 super(parent);
		 final String TAG = "EwsFldMngr";
		 this.owner = owner;
		 int childEntries = 0;
		 final LinkedList children = new LinkedList();
		 if (parent == null) {
			 LinkedList emailRoots = new LinkedList();
			 String searchRootTitle = null;
			 // Only the first type 8 folder counts. An empty name is treated as none.
			 for (Object searchFolderObject : folders) {
				 final MailFolder searchFolder = (MailFolder)searchFolderObject;
				 if (searchFolder.type == 8) {
					 searchRootTitle = searchFolder.name;
					 if (searchRootTitle != null && searchRootTitle.isEmpty()) {
						 searchRootTitle = null;
					 }
					 break;
				 }
			 }
			 for (Object groundZeroNodeObject : folders) {
				 final MailFolder groundZeroNode = (MailFolder)groundZeroNodeObject;
				 switch (groundZeroNode.type) {
				 case 2: {
					 // Type 2 folders with a non-empty path never become root children.
					 if (groundZeroNode.path != null && !groundZeroNode.path.isEmpty()) { 
						 break;
					 }
					 if (searchRootTitle != null) {
						 // shown under the title of the type 8 folder
						 if (owner.database != null)
							 groundZeroNode.count = owner.database.countUnreadItems(owner.database.getReadableDatabase(), groundZeroNode.folderId);
						 // The new node keeps the folder id and the unread count just computed,
						 // but not the original object, so the shared folder's name is left
						 // unchanged.
						 final MailFolder newSentItemsNode = new MailFolder(groundZeroNode.folderId
								, searchRootTitle, null, 2, groundZeroNode.count);
						 children.add(newSentItemsNode);
						 break;
					 }
					 children.add(groundZeroNode);
					 break;
				 }
				 case 1:
				 case 3:
				 case 4:
				 case 5: {
					 if (groundZeroNode.path != null && !groundZeroNode.path.isEmpty()) {
						 break;
					 }                   
					 children.add(groundZeroNode);
					 break;
				 }
				 // Type 9 folders with a path are held back for the lower levels. Those without a
				 // path are roots.
				 case 9: {

					 if (groundZeroNode.path != null && groundZeroNode.path.length() > 0) {
						 emailRoots.add(groundZeroNode);
						 break;
					 }                    
					 children.add(groundZeroNode);
					 break;
				 }
				 }
			 }
			 Collections.sort(children, owner.comparator);
			 this.children = new FolderTree[children.size()];
			 for (Object newChildObject : children) {
				 final MailFolder newChild = (MailFolder)newChildObject;
				 // Every subtree draws from the same emailRoots list, so a folder claimed by one
				 // subtree is gone for all the others.
				 this.children[childEntries++] = new FolderTree(owner, newChild, (List)emailRoots);
			 }
			 // Any folder left here had a path matching no node reachable from the roots.
			 if (!emailRoots.isEmpty()) {
				 Log.e(TAG, "Remaining emails is not empty");
			 }        
		 }
		 else {
			 for (ListIterator folderIterator = folders.listIterator(); folderIterator.hasNext();) {
				 final MailFolder currentFolder = (MailFolder)folderIterator.next();
				 // Children are found by comparing each folder's path to this node's folderId,
				 // which comes from super(parent).
				 if (!this.folderId.equals(currentFolder.path))
					 continue;
				 children.add(currentFolder);
				 // Removing the claimed folder ensures each one gets at most one parent and
				 // shrinks the list for the deeper levels.
				 folderIterator.remove();
			 }
			 Collections.sort(children, owner.comparator);
			 this.children = new FolderTree[children.size()];
			 for (Object objectd : children) {
				 final MailFolder newChild2 = (MailFolder)objectd;
				 this.children[childEntries++] = new FolderTree(owner, newChild2, folders);
			 }
		 }
	 }       
}
