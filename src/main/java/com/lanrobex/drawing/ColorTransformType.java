/*
 * Kinds of color transform: tint, shade, complement, inverse and gray; set, offset and modulation
 * for alpha, hue, saturation, luminance, red, green and blue; then gamma and inverse gamma.
 */
package com.lanrobex.drawing;

/**
 * Color transform types.
 *
 */
public enum ColorTransformType{
Tint,
Shade,
Complement,
Inverse,
Gray,
Alpha,
AlphaOffset,
AlphaModulation,
Hue,
HueOffset,
HueModulation,
Saturation,
SaturationOffset,
SaturationModulation,
Luminance,
LuminanceOffset,
LuminanceModulation,
Red,
RedOffset,
RedModulation,
Green,
GreenOffset,
GreenModulation,
Blue,
BlueOffset,
BlueModulation,
Gamma,
InverseGamma;

private ColorTransformType() {

}
}
