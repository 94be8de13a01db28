package com.lanrobex.drawing;

/**
 * Key of an entry in a ReadSource: the part or stream it was read from (owner), the kind of
 * record (type) and, where one part holds several records of a kind, their id.
 */
public final class ContainerKey {

	public final String owner;

	public final String type;

	public final int id;

	public ContainerKey(String owner, String type) {
		this(owner, type, 0);
	}

	public ContainerKey(String owner, String type, int id) {
		this.owner = owner;
		this.type = type;
		this.id = id;
	}

	@Override
	public final int hashCode() {
		int result = 31 + (owner == null ? 0 : owner.hashCode());
		result = 31 * result + (type == null ? 0 : type.hashCode());
		return 31 * result + id;
	}

	@Override
	public final boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof ContainerKey)) {
			return false;
		}
		ContainerKey other = (ContainerKey) obj;
		return id == other.id && (owner == null ? other.owner == null : owner.equals(other.owner))
				&& (type == null ? other.type == null : type.equals(other.type));
	}

	@Override
	public final String toString() {
		return owner + "#" + type + (id != 0 ? "#" + id : "");
	}
}
