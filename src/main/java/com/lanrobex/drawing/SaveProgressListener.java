package com.lanrobex.drawing;

/**
 * Listener of WordEditView for the progress of saving the document.
 */
interface SaveProgressListener {
}
