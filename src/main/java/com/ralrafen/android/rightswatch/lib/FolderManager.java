/*
 * Keeps an in-memory list of mail folders, starting with a fixed outbox folder followed by the
 * folders the database returns. A one-permit Semaphore guards the list. Each public lookup takes
 * the permit through acquireLock, scans the list, and releases the permit in a finally block.
 * syncFolders merges an incoming list into the local one, works out which ids were added, updated
 * or deleted, and writes those to the database. If that write fails, it rebuilds the list from the
 * database. refreshFolders checks an incoming list against the local ids and paths before handing
 * it to syncFolders. getFolderTree refreshes unread counts and then builds a FolderTree from a
 * snapshot of the list.
 */
package com.ralrafen.android.rightswatch.lib;

import android.content.Context;
import android.util.Log;

import com.ralrafen.android.rightswatch.lib.containers.BooleanContainer;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

@SuppressWarnings("rawtypes")
public final class FolderManager {

	/**
	 * Raw list of MailFolder objects. It is replaced with a new list, not cleared, each time
	 * createDefaultFolders runs.
	 */
	private LinkedList folders;
	/**
	 * Sorts the sibling nodes when FolderTree builds the folder hierarchy.
	 */
	Comparator comparator = new FolderComparator(this);
	private Semaphore lock = new Semaphore(1); //ewsFolderManager - mutex
	/**
	 * Supplies folders at load time, receives the changes from syncFolders, and provides unread
	 * counts and the unreadChanged flag.
	 */
	MailCacheHelper database;
	/**
	 * Application context, used to read the outbox folder's localized name.
	 */
	Context context;
	
	public FolderManager(final Context context, final MailCacheHelper database) {
		this.database = database;
		this.context = context.getApplicationContext();
		// Loading here means the folder list is never null once construction returns.
		this.loadFolders();
	}

	/**
	 * Resets the list to the outbox alone, then appends the database folders. If the database
	 * returns null, only the outbox is left.
	 */
	private void loadFolders() {
		this.createDefaultFolders();	
		final ArrayList folders = this.database.getFolders();
		if (folders != null)
			this.folders.addAll(folders);			
	}

	/**
	 * Drops every folder loaded before. It takes no lock itself. Through loadFolders it runs from
	 * the constructor, and from syncFolders, which lets go of the lock for the reload.
	 */
	public final void createDefaultFolders() {
		this.folders = new LinkedList();
		// The outbox has a fixed id that syncFolders never marks as deleted, so it survives every
		// merge.
		this.folders.add(new MailFolder("outbox-6630523b-9d9a-43fc-a14a-23954bb77664"
				, this.context.getString(StringResourceIds.outbox), null
				, 2, 0));
	}
	
	/**
	 * Returns null for a null or empty id, for an unknown id, or when the lookup throws.
	 */
	public final MailFolder findFolder(final String folderId) {
		MailFolder retval = null;
	    if (folderId != null && folderId.length() > 0) {
	        try {
	            this.acquireLock(1);
	            retval = findFolderById(this.folders, folderId);
	        }
	        catch (Exception e) {
	        	e.printStackTrace();
	        }
	        finally {
	            this.lock.release();
	        }
	    }
	    return retval;
	}
	
	/**
	 * True only when at least one folder of each of types 1, 3, 4 and 5 is present. getFolderTree
	 * builds nothing until this holds.
	 */
	public final boolean hasFolders() {
	    boolean retval = false;
	    try {
	        this.acquireLock(2);
	        final LinkedList folders = this.folders;
	        retval = containsFolderType(folders, 1) &&
	                containsFolderType(folders, 3) &&
	                containsFolderType(folders, 4) &&
	                containsFolderType(folders, 5) ? true : false;
	    }
	    catch (Exception e) {
	    	e.printStackTrace();
	    }
	    finally {
	        this.lock.release();
	    }
	    return retval;
	}
	
	/**
	 * Stops at the first folder of the type. The caller must already hold the permit.
	 */
	private static boolean containsFolderType(final List folders, final int folderType) {
	    boolean retval = false;
	    for (Object object : folders) {
	        final MailFolder folder = (MailFolder)object;
	        if (folder.type == folderType) {
	            retval = true;
	            break;
	        }
	    }
	    return retval;
	}
	
	/**
	 * Returns the id itself when it is known, otherwise an empty string. folderId must not be
	 * null, because length() is called before any check.
	 */
	public final String checkFolderExists(final String folderId) {
	    String retval = "";
	    if (folderId.length() > 0) {
	        try {
	            this.acquireLock(3);
	            retval = findFolderById(this.folders, folderId) == null ? "" : folderId;
	        } 
	        catch (Exception e) {
	        	e.printStackTrace();
	        }
	        finally {
	            this.lock.release();
	        }
	    }
	    return retval;
	}
	
	/**
	 * Must be called without the permit held, because the method takes it itself. Example: local
	 * {outbox, A, B} and incoming {B with a new count, C} give deleted [A], updated [B] and added
	 * [C], and the list ends up as {outbox, B, C}.
	 */
	public final boolean syncFolders(final List folders, final BooleanContainer folderListModified) {
	    boolean retval = true;
	    // Cleared up front, so the caller sees false whenever nothing changed.
	    folderListModified.m_Bool = false;
	    final ArrayList deletedFolderIds = new ArrayList(folders.size());
	    final ArrayList updatedFolderIds = new ArrayList(folders.size());
	    final ArrayList addedFolderIds = new ArrayList(folders.size());
	    try {
	        this.acquireLock(4);
	        // Every local folder except the outbox starts as a deletion candidate. Each folder the
	        // incoming list still contains is struck off below.
	        for (final Object object : this.folders) {
	            final MailFolder folder = (MailFolder)object;
	            if (folder.folderId.equals("outbox-6630523b-9d9a-43fc-a14a-23954bb77664"))
	                continue;
	            deletedFolderIds.add(folder.folderId);
	        }
	        for (final Object object : folders) {
	            final MailFolder incomingFolder = (MailFolder)object;
	            // Incoming folders added earlier in this loop are found here too. A repeated id
	            // therefore matches the folder added for its first occurrence.
	            final MailFolder localFolder = findFolderById(this.folders, incomingFolder.folderId);
	            if (localFolder == null) {
	            	addedFolderIds.add(incomingFolder.folderId);
	            	// The incoming object itself joins the local list. It is not copied.
	            	this.folders.add(incomingFolder);
	                continue;
	            }
	            try {
	                deletedFolderIds.remove(incomingFolder.folderId);
	                boolean skipTest = false;
	                // A change of type always counts as an update.
	                if (incomingFolder.type != localFolder.type) {
	                    skipTest = false;
	                }
	                else {
	                    // Folders of types 2, 6 and 8 that keep their type are never counted as
	                    // updated, even if their name, path or count differ.
	                    switch (localFolder.type) {
	                        case 2:
	                        case 6:
	                        case 8: {
	                            skipTest = true;
	                            break;
	                        }
	                        default: {
	                            // unchanged only if count, name and path all match
	                            skipTest = localFolder.count == incomingFolder.count && equalsNullSafe(localFolder.name, incomingFolder.name)
	                                    && equalsNullSafe(localFolder.path, incomingFolder.path);
	                            break;
	                        }
	                    }
	                }
	                if (skipTest)
	                    continue;
	                // Fields are copied onto the existing local object, so anything already
	                // holding that object sees the new values.
	                updatedFolderIds.add(incomingFolder.folderId);
	                localFolder.type = incomingFolder.type;
	                localFolder.setName(incomingFolder.name);
	                localFolder.setPath(incomingFolder.path);
	                localFolder.count = incomingFolder.count;
	            }
	            catch (Exception e) {
	            	e.printStackTrace();
	            }
	        }

	        if (deletedFolderIds.size() > 0) {
	            // Uses an iterator so entries can be removed while the list is traversed.
	            ListIterator iterator2 = this.folders.listIterator();
	            while (iterator2.hasNext()) {
	                if (deletedFolderIds.contains(((MailFolder)iterator2.next()).folderId)) {
	                	iterator2.remove();
	                }
	            }
	        }
	        // The database is written only when at least one id was added, updated or deleted.
	        if (!deletedFolderIds.isEmpty() || !updatedFolderIds.isEmpty() || !addedFolderIds.isEmpty()) {
	            folderListModified.m_Bool = true;
	            if (!this.database.syncFolders(this.folders, deletedFolderIds, updatedFolderIds, addedFolderIds)) {
	            	Log.e("EwsFldMngr", "Failed to updateFolderData on database - will reload folder data from database");
	            	// Discards the in-memory changes. The list is rebuilt from the outbox plus
	            	// what the database holds. The permit is let go meanwhile, because the database
	            	// looks folders up through findFolder and a Semaphore is not reentrant.
	            	this.lock.release();
	            	// Rebuilds the list from scratch: the outbox plus whatever the database
	            	// returns.
	            	this.loadFolders();
	            	// Taken again so that the release in the finally block still matches an
	            	// acquire.
	            	this.acquireLock(11);
	                retval = false;
	            }
	        }
	        else {
	        	Log.d("EwsFldMngr", "Nothing was modified on folder data");
	        }
	    } 
	    catch (Exception e) {
	    	// Any exception makes the result false. By then folderListModified may already be
	    	// true.
	    	e.printStackTrace();
	        retval = false;
	    }
	    finally {
	        this.lock.release();
	    }
	    return retval;
	}
	
    /**
     * Treats null as an empty string, so null and "" compare equal.
     */
    private static boolean equalsNullSafe(String value1, String value2) {
        if (value1 == null)
            value1 = "";
        if (value2 == null)
            value2 = "";
        return value1.equals(value2);
    }
	
    /**
     * Linear scan that returns the first folder with the id, or null. folderId must not be null,
     * because equals is called on it.
     */
    private static MailFolder findFolderById(final List folders, final String folderId) {
        MailFolder retval = null;
        for (Object object : folders) {
            final MailFolder folder = (MailFolder)object;
            if (folderId.equals(folder.folderId)) {
                retval = folder;
                break;
            }
        }
        return retval;
    }
	
    /**
     * folderId must not be null. Returns an empty string when the id is empty or unknown.
     */
    public final String getFolderName(final String folderId) {
        String retval = "";
        if (!folderId.isEmpty()) {
            try {
                this.acquireLock(5);
                retval = "";
                MailFolder targetFolder = null;
                for (Object object : this.folders) {
                    final MailFolder folder = (MailFolder)object;
                    if (!folder.folderId.equals(folderId))
                        continue;
                    targetFolder = folder;
                    break;
                }
                if (targetFolder != null) {
                    if (targetFolder.type == 2) {
                        // type 2 folders take the name of a top-level type 8 folder, else of a top-level type 2 folder
                        final String folderName = targetFolder.name;
                        String archiveFolderName = null;
                        String searchFolderName = null;
                        // There is no break in this loop, so when several top-level folders
                        // qualify, the last one in list order wins.
                        for (final Object object2 : this.folders) {
                            final MailFolder folder = (MailFolder)object2;
                            switch (folder.type) {
                                case 8: {
                                	if (folder.path.isEmpty() && folder.hasName())
                                            searchFolderName = folder.name;
                                    break;
                                }
                                case 2: {
                                    if (folder.path.isEmpty() && folder.hasName())
                                        archiveFolderName = folder.name;
                                    break;
                                }
                            }
                        }
                        // Example: for a type 2 folder named "Sent", if a top-level type 8 folder
                        // named "Search" exists, the result is "Search".
                        if (searchFolderName != null) {
                        	retval = searchFolderName;
                        }
                        else if (archiveFolderName != null) {
                            retval = archiveFolderName;
                        }
                        else {
                        	retval = folderName;
                        }
                    }
                    else {
                    	retval = targetFolder.name;
                    }
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            finally {
                this.lock.release();
            }
        }
        // This log also fires when the id was empty or the folder's name is empty.
        if (retval.isEmpty()) {
        	Log.e("EwsFldMngr", "Folder name for not found for folder id " + folderId);
        }
        return retval;
    }
	
    /**
     * True only for a known folder of type 1, 2, 3, 4, 5 or 9.
     */
    public final boolean isSystemFolder(final String folderId) {
        boolean retval = false;
        if (folderId != null && folderId.length() > 0) {
            boolean skipTest = false;
            try {
                this.acquireLock(7);
                final MailFolder folder = findFolderById(this.folders, folderId);
                if (folder != null) {
                    switch (folder.type) {
                        case 1: 
                        case 2: 
                        case 3: 
                        case 4: 
                        case 5: 
                        case 9: {
                            skipTest = true;
                            break;
                        }
                    }
                    if (skipTest) {
                        retval = true;
                    }
                }
            }
            catch (Exception e) {
            	e.printStackTrace();
            }
            finally {
                this.lock.release();
            }
        }
        return retval;
    }
	
    /**
     * Name of the first type 1 folder in list order, or an empty string when there is none.
     */
    public final String getInboxName() {
        String retval = "";
        try {
            this.acquireLock(8);
            for (Object object : this.folders) {
                final MailFolder folder = (MailFolder)object;
                if (folder.type == 1) {
                    retval = folder.name;
                    break;
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            this.lock.release();
        }
        return retval;
    }
	
	/**
	 * A null or empty id, or a type of zero or less, returns false without taking the permit.
	 */
	public final boolean isFolderOfType(final String folderId, final int folderType) {
	    boolean retval = false;
	    if (folderId != null && folderType > 0 && folderId.length() > 0) {
	        try {
	            this.acquireLock(9);
	            final MailFolder folder = findFolderById(this.folders, folderId);
	            if (folder != null && folder.type == folderType) {
	                retval = true;
	            }
	        }
	        catch (Exception e) {
	        	e.printStackTrace();
	        }
	        finally {
	            this.lock.release();
	        }
	    }
	    return retval;
	}
	
    /**
     * Id of the first folder of the type in list order, or an empty string.
     */
    public final String getFolderIdForType(final int folderType) {
        String retval = "";
        // only the base folder types 1 to 5 are looked up
        switch (folderType) {
            case 1: 
            case 2: 
            case 3: 
            case 4: 
            case 5: { 
                try {
                    this.acquireLock(10);
                    for (Object object : this.folders) {
                        final MailFolder folder = (MailFolder)object;
                        if (folder.type != folderType)
                            continue;
                        retval = folder.folderId;
                        break;
                    }
                    if (retval.isEmpty()) {
                    	Log.e("EwsFldMngr", "Folder type " + folderType + " not acquired");
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                finally {
                    this.lock.release();
                }
                break;
            }
            // Any other type is only logged, without taking the permit.
            default: {
            	Log.e("EwsFldMngr", "Folder type " + folderType + " is not a base type");
                break;
            }
        }
        return retval;
    }
    
    /**
     * Returns the root's child trees. Returns null when hasFolders is false or building throws.
     */
    public final FolderTree[] getFolderTree() {
        FolderTree retval = null;
        // hasFolders takes and releases the permit itself, so it must run before the permit is
        // acquired here.
        if (this.hasFolders()) {
            try {
            	// Unread counts are recomputed, under the permit, only while the database reports
            	// them as changed.
            	if (this.database.unreadChanged) {
                    try {
                        this.acquireLock(6);
                        for (Object object : this.folders) {
                            final MailFolder folder = (MailFolder)object;
                            if (this.database != null)
                                folder.count = MailCacheHelper.getUnreadTotal(this.database.getReadableDatabase(), folder.folderId);
                        }
                    } 
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                    finally {
                    	this.lock.release();
                    }
            		
            	}
                // The tree is built from a snapshot after the permit is released. The MailFolder
                // objects in the snapshot are shared with the manager, not copied.
                LinkedList foldersCopy = null;
                try {
                    this.acquireLock(12);
                    foldersCopy = new LinkedList(this.folders);
                }
                finally {
                    this.lock.release();
                }
                // The root node has a null parent. Only its children array is handed back.
                retval = new FolderTree(this, null, foldersCopy);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        
        return retval != null ? retval.children : null;
    }	
    
    /**
     * Example: local {outbox, Inbox, Sent} with incoming {Inbox, Sent} and equal paths gives 3 - 1
     * == 2, so the lists are merged.
     */
    public final boolean refreshFolders(final ArrayList folders, final BooleanContainer folderListModified) {
        boolean retval = false;
        folderListModified.m_Bool = false;
        if (!folders.isEmpty()) {
            boolean validate = false;
            try {
                this.acquireLock(13);
                // the local list also holds the outbox folder
                if (this.folders.size() - 1 != folders.size()) {
                    validate = false;
                }
                else {
                    validate = true;
                    for (Object object : folders) {
                        final MailFolder incomingFolder = (MailFolder)object;
                        final MailFolder localFolder = findFolderById(this.folders, incomingFolder.folderId);
                        // Each incoming folder must match a local one by id and by path. The local
                        // path must be non-null for equals.
                        if (localFolder != null && localFolder.path.equals(incomingFolder.path)) {
                            // Types are copied as the scan goes, so a later mismatch leaves the
                            // earlier incoming folders already retyped.
                            incomingFolder.type = localFolder.type;
                        }
                        else {
                            validate = false;
                            break;
                        }
                    }
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            finally {
                this.lock.release();
            }
            // Runs after the permit is released, because syncFolders acquires the permit itself.
            if (validate) {
                retval = this.syncFolders(folders, folderListModified);
            }
        }
        else {
        	// An empty list returns false, with folderListModified left false.
        	Log.e("EwsFldMngr", "Invalid/empty input parameters");
        }
        return retval;
    }
    
    /**
     * Waits up to 10 seconds. On timeout it logs, with the tag naming the caller, and then keeps
     * waiting until the permit is held.
     */
    private void acquireLock(final int tag) {
        try {
            if (!this.lock.tryAcquire(10L, TimeUnit.SECONDS)) {
            	Log.e("EwsFldMngr", "Failed to acquire semaphore @" + tag);
            	this.lock.acquireUninterruptibly();
            }
        }
        catch (Exception e) {
        	e.printStackTrace();
        	this.lock.acquireUninterruptibly();
        	Thread.currentThread().interrupt();
        }

    }
}
