package com.lanrobex.drawing;

/**
 * Resolves the relationship ids that parts use (r:embed, r:id) to package paths.
 */
public final class TargetResolver {

	private TargetResolver() {
	}

	/**
	 * The package path of the part's relationship of that id; null when there is none.
	 */
	public static String resolve(DocumentPart part, String id) {
		Relationship relationship = part == null ? null : part.getRelationship(id);
		return relationship == null ? null : relationship.target;
	}

	/**
	 * The package path of target as written in a relationship of the part at source (relative to
	 * the part's folder, or absolute with a leading slash).
	 */
	public static String toPackagePath(String source, String target) {
		if (target.startsWith("/")) {
			return target.substring(1);
		}
		int slash = source.lastIndexOf('/');
		String path = slash < 0 ? target : source.substring(0, slash + 1) + target;
		StringBuilder result = new StringBuilder();
		for (String segment : path.split("/")) {
			if (segment.length() == 0 || segment.equals(".")) {
				continue;
			}
			if (segment.equals("..")) {
				int last = result.lastIndexOf("/");
				result.setLength(last < 0 ? 0 : last);
				continue;
			}
			if (result.length() > 0) {
				result.append('/');
			}
			result.append(segment);
		}
		return result.toString();
	}
}
