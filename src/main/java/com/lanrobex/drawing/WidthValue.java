/*
 * Width as a type code plus an integer value: type 4 means auto, and toString labels types 1, 2
 * and 3 as promils, EMUs and points.
 */
package com.lanrobex.drawing;

public class WidthValue implements PropertyValue{
public static final WidthValue AUTO=new WidthValue(4,0);
public static final WidthValue EMUS_ZERO=new WidthValue(2,0);
public static final WidthValue EMUS_DEFAULT=new WidthValue(2,0);

public static WidthValue of(int type,int value) {
	// of(4, 500) returns AUTO and drops the 500; of(2, 0) returns EMUS_ZERO, so of() never hands
	// out EMUS_DEFAULT.
	return type==4?AUTO:type==2&&value==0?EMUS_ZERO:new WidthValue(type,value);
}

private WidthValue(int type,int value) {
	this.type = type;
	this.value = value;
}

@Override
public final boolean matches(PropertyValue other) {
	if (other instanceof WidthValue) {
		WidthValue wv=(WidthValue)other;
		return wv.type==this.type&&wv.value==this.value;
	}
	return false;
}

public final int type() {
	// type() and value() fail this check on an auto width, so test isAuto() first.
	Preconditions.checkArgument(type!=4);
	return type;
}

public final int value() {
	Preconditions.checkArgument(type!=4);
	return value;
}

@Override
public String toString(){
	return type==1?"Width: PROMILS "+"value "+value :
		type==2?"Width: EMUS "+"value "+value :
			type==3?"Width: Point "+"value "+value :
				"Width: AUTO "+"value "+value ;
}

public final boolean isAuto() {
	return type==4;
}

private int type;

private int value;

}
