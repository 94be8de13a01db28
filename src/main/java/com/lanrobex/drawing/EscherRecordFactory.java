/*
 * Turns the header of one drawing record into an empty record object of the matching class. It
 * reads the options short at offset and the type short two bytes later, both little-endian. It
 * then picks the class in three steps: containers first, then a range of blip types, then a table
 * of single types, with a plain ShapeChild as the fallback. Each result gets both shorts set, and
 * no body bytes are read here.
 */
package com.lanrobex.drawing;

public final class EscherRecordFactory implements RecordFactory {
	@Override
	public final ShapeChild readRecord(byte[] destination, int offset) {
		short ver = LittleEndianBytes.readShort(destination, offset);
		short type = LittleEndianBytes.readShort(destination, offset + 2);
		ShapeChild record;
		// A low nibble of 0x0F marks a container, and this test runs first, so it wins over the
		// blip range and the table. For example, options 0x000F with type -4090 give an
		// EscherContainer, not a DrawingGroupRecord. Types -4083 and -4079 are kept out here and
		// reach their own cases below.
		if ((ver & 0x0F) == 0x0F && type != -4083 && type != -4079) {
			EscherContainer container = new EscherContainer();
			record = container;
			container.setRecordId(type);
			container.setOptions(ver);
		} else if (type >= -4072 && type <= -3817) {
			BlipRecord texatom;
			// Three types make bitmap blips and three more make metafile blips; every other type
			// in the range gets a plain BlipRecord.
			if (type != -4065 && type != -4067 && type != -4066) {
				if (type != -4070 && type != -4069 && type != -4068) {
					texatom = new BlipRecord();
					record = texatom;
				} else {
					texatom = new MetafileBlipRecord();
					record = texatom;
				}
			} else {
				texatom = new BitmapBlipRecord();
				record = texatom;
			}
			texatom.setRecordId(type);
			texatom.setOptions(ver);
		} else {
			switch (type) {
			case -4090:
				DrawingGroupRecord dgg = new DrawingGroupRecord();
				record = dgg;
				break;
			case -4089:
				BlipStoreEntry spgr = new BlipStoreEntry();
				record = spgr;
				break;
			case -4088:
				ShapeRecordBody sp = new ShapeRecordBody();
				record = sp;
				break;
			case -4087:
				GroupShapeRecord opt = new GroupShapeRecord();
				record = opt;
				break;
			case -4086:
				ShapeFlags shapeFlags = new ShapeFlags();
				record = shapeFlags;
				break;
			case -4085:
				OfficeArtPropertyTable propertySet = new OfficeArtPropertyTable();
				record = propertySet;
				break;
			case -4083:
				SizedValueRecord sizedValueRecord = new SizedValueRecord();
				record = sizedValueRecord;
				break;
			case -4081:
				ChildAnchorRecord shapeClientDated = new ChildAnchorRecord();
				record = shapeClientDated;
				break;
			case -4080:
				IntPropertyRecord propRcd = new IntPropertyRecord();
				record = propRcd;
				break;
			case -4079:
				FlagRecord flagRcd = new FlagRecord();
				record = flagRcd;
				break;
			case -4078:
				ConnectorRuleRecord shapeSplitMenuColors = new ConnectorRuleRecord();
				record = shapeSplitMenuColors;
				break;
			case -4076:
				ArcRuleRecord colorMRU = new ArcRuleRecord();
				record = colorMRU;
				break;
			case -4073:
				CalloutRuleRecord bse = new CalloutRuleRecord();
				record = bse;
				break;
			case -3816:
				RegroupItemsRecord color = new RegroupItemsRecord();
				record = color;
				break;
			case -3815:
				SelectionRecord hitImage = new SelectionRecord();
				record = hitImage;
				break;
			case -3814:
				ColorMruRecord anchor = new ColorMruRecord();
				record = anchor;
				break;
			case -3811:
				DeletedPsplRecord hlink = new DeletedPsplRecord();
				record = hlink;
				break;
			case -3810:
				SplitMenuColorsRecord clientTextbox = new SplitMenuColorsRecord();
				record = clientTextbox;
				break;
			case -3807:
				SecondaryPropertiesRecord itemIDBlip = new SecondaryPropertiesRecord();
				record = itemIDBlip;
				break;
			case -3806:
				PropertyContainer codeName = new PropertyContainer();
				record = codeName;
				break;
			// Unknown types are not rejected: they become a generic ShapeChild that still carries
			// its id and options.
			default:
				record = new ShapeChild();
				break;
			}
			record.setOptions(ver);
			record.setRecordId(type);
		}
		return record;
	}

}
