package com.ralrafen.android.rightswatch.lib.soap2;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Locale;
import java.util.Vector;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.AttributeContainer;
import org.ksoap2.serialization.AttributeInfo;
import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.MarshalFloat;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlSerializer;

/**
 * .NET-compatible SOAP serialization envelope.
 * 
 * It supports or exposes the following features:
 *   .NET Guid Marshalling
 *   .NET Date Marshalling
 *   Reference identifiers (Id / Ref attributes)
 *   Proper xsi:type attribute formatting
 * 
 */
public final class DotNetSoapEnvelope extends SoapSerializationEnvelope
{
// Members
	
	// Microsoft
	private final String namespace = "http://schemas.microsoft.com/2003/10/Serialization/";
	
	// Type mappings: key "namespace^^name" to class, used for xsi:type.
	HashMap typeMappings = new HashMap();
	
	/**
	 * HashMap of ids already assigned to written objects,
	 * used for the Id / Ref attributes.
	 */
	HashMap objectIds = new HashMap();
	
	HashMap marshalCache = new HashMap();

// Constructors
	
	/**
	 * Constructor.
	 * 
	 * Builds an envelope in which objects marked as referenceable
	 * are serialized using .NET Id / Ref attributes.
	 *
	 */
	public DotNetSoapEnvelope()
	{
		// Uses a SOAP 1.1 envelope.
		super(SoapEnvelope.VER11);
		
        // With this set, writeProperty leaves out xsi:type when the value's type is already
        // implied by the property.
        implicitTypes = true;
		
		// This is the base-class flag for .NET-style handling of element namespaces.
		dotNet = true; 

		// Marshal guids and dates
		(new GuidMarshal()).register(this);
		(new DateMarshal()).register(this);

		// Tell soap we are going to marshal floats.
		(new MarshalFloat()).register(this);
	}
	
// Overridable methods
	
	/**
	 * Writes the attributes of an AttributeContainer before
	 * the object body written by the superclass.
	 */
	@Override
	public final void writeObjectBody(XmlSerializer writer, KvmSerializable obj)
			throws IOException
	{
		// Attributes first
		if (obj instanceof AttributeContainer)
		{
			AttributeContainer attrProv = (AttributeContainer) obj;
			int cnt = attrProv.getAttributeCount();
			for (int i = 0; i < cnt; i++)
			{
				AttributeInfo attributeInfo = new AttributeInfo();
				attrProv.getAttributeInfo(i, attributeInfo);
				// getValue() must not return null, since toString() is called on it.
				writer.attribute(attributeInfo.getNamespace(), attributeInfo.getName(), attributeInfo.getValue().toString());
			}
		}
		
		// This must come after the attributes, because XmlSerializer rejects attributes once child
		// content has started.
		super.writeObjectBody(writer, obj);
	}

	/**
	 * Passing null is not "sensible".  So we handle them with the
	 * XSI:NIL attribute.
	 * 
	 * This approach also caches the ids of objects for reference
	 * iff the object in question implements ReferenceableObject
	 * 
	 */
	@Override
	protected final void writeProperty(XmlSerializer writer, Object obj, PropertyInfo propertyInfo)
			throws IOException
	{
		// First, handle null condition..
		if (obj == null)
		{
			writer.attribute(xsi, "nil", "true");
		}
		else
		// Now / then..
		{
			//
			// If we've already seen this object, then provide a reference to it.
			if (objectIds.containsKey(obj))
			{
				// This object was already written in this envelope, so only a Ref to its Id is
				// written and no body. The lookup uses equals/hashCode, so equal objects share one
				// Id.
				writer.attribute(namespace, "Ref", (String) objectIds.get(obj));
			}
			else
			{
				if (obj instanceof ReferenceableObject)
				{
					// Ids are sequential per envelope: i1, i2, and so on. Only referenceable
					// objects are added to objectIds, so size()+1 never repeats. The Id is stored
					// before the body is written, so a cycle back to this object ends in a Ref.
					String objId = String.format(Locale.ENGLISH, "i%d", objectIds.size()+1);
					objectIds.put(obj, objId);
					writer.attribute(namespace, "Id", objId);
				}
				
				// Do the rest..
				
				Object info[] = getInfo(null, obj);
				
				// Non-multiRef properties with a null info[2] are written here with their own
				// xsi:type handling. All other properties go through the base class.
				if (!propertyInfo.multiRef && info[2] == null)
				{
					// No type is written when the runtime class equals the declared type, for
					// Vectors, or for string-declared properties.
					if (implicitTypes && obj.getClass() == propertyInfo.type)
					{
						// No type info needed as valueType expected..
					}
					else
					if (implicitTypes && obj instanceof Vector)
					{
						// No type info needed for vectors.
					}
					else
					if (implicitTypes && propertyInfo.type == PropertyInfo.STRING_CLASS)
					{
						// no info needed as value type expected..
					}
					else
					{
						String typeStr = null;
						
						// First look for the class.
						for (Object key : typeMappings.keySet())
						{
							if (obj.getClass().equals(typeMappings.get(key)))
							{
								typeStr = (String)key;
								break;
							}
						}
						
						if (typeStr != null)
						{
							// For example, the key "urn:x^^Item" splits into the namespace "urn:x"
							// and the name "Item", which is written as xsi:type="p:Item" using a
							// prefix that getPrefix reuses or creates.
							String[] typeInfo = typeStr.split("\\^\\^");
							String prefix = writer.getPrefix(typeInfo[0], true);
							writer.attribute(xsi, "type", prefix + ":" + typeInfo[1]);
						}
						else
						{
							// fully qualifying on namespace...
							String prefix = writer.getPrefix(propertyInfo.namespace, true);
							// Without a mapping, the Java simple class name is used in the
							// property's namespace.
							writer.attribute(xsi, "type", prefix + ":" + obj.getClass().getSimpleName());
						}
					}
					
					//
					// Call the superclass's non-public writeElement via reflection.
					
					Class superClass = this.getClass().getSuperclass();
					Method writeElementMethod = null;
					try
					{
						// writeElement is not public, so it is found on the direct superclass by
						// its exact parameter types. Changing that signature breaks this lookup at
						// runtime.
						writeElementMethod = superClass.getDeclaredMethod("writeElement",
							new Class[]
							{
								XmlSerializer.class,   // writer
								Object.class,          // obj
								PropertyInfo.class,    // propertyInfo
								Object.class           // info[3]
							}
						);
						writeElementMethod.setAccessible(true);
						writeElementMethod.invoke(this, new Object[] {writer, obj, propertyInfo, info[3]});
					}
					catch (NoSuchMethodException e)
					{
						throw new IOException(e);
					}
					catch (IllegalAccessException e)
					{
						throw new IOException(e);
					}
					catch (InvocationTargetException e)
					{
						if (e.getCause() instanceof IOException)
						{
							throw (IOException) e.getCause();
						}
						throw new IOException(e.getCause());
					}
				}
				else
				{
					// This is what the parent does.
					super.writeProperty(writer, obj, propertyInfo);
				}
			}
		}
	}

	
}
