package com.lanrobex.drawing;

/**
 * Final type that adds no members to PropertyValueMap.
 */
public final class DefaultProperties extends PropertyValueMap
{
}
