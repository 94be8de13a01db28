package com.lanrobex.drawing;

/**
 * Final type that adds no members to PropertySet2.
 */
public final class DefaultProperties extends PropertySet2
{
}
