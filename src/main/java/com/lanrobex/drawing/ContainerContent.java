package com.lanrobex.drawing;

/**
 * The content of a top-level record of a binary presentation (a document, slide, master or notes
 * container), as PptImporter reads it.
 */
public abstract class ContainerContent {
}
