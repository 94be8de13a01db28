/*
 * Copies the prefixed val attribute of a numRestart element into a NumRestart and passes it to the
 * listener while the start tag is handled, so nothing waits for the end tag.
 */
package com.lanrobex.drawing;

import org.xml.sax.Attributes;

public final class NumRestartParser extends TerminalElement {
    public interface Listener {
        public void onNumRestart(NumRestart numRestart);
    }

    private Listener listener;

    private NumRestart numRestart;

    public NumRestartParser(final Listener listener) {
        super("numRestart");
        this.listener = listener;
        this.numRestart = new NumRestart();
        this.numRestart.setName("numRestart");
    }

    @Override
    public final void onStartElement(final String uri, final Attributes attributes, final XmlStreamParser context) throws XmlParseException {
        super.onStartElement(uri, attributes, context);

        String value;
        final String wordml = context.findNamespaceByIndex(-1).prefix;

        value = attributes.getValue(wordml + "val");
        if (value != null) {
            numRestart.value = value;
        }
        // Called even when val is absent, in which case value keeps what the new NumRestart
        // started with.
        listener.onNumRestart(numRestart);
    }
}
