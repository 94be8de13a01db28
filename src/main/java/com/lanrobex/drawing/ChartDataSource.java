/*
 * Serializable source of chart content: it opens a raw input stream and reports an ImageType.
 */
package com.lanrobex.drawing;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.Serializable;

public interface ChartDataSource extends Serializable {
    InputStream openStream() throws FileNotFoundException;
    ImageType getData();
}
