/*
 * Draws one solid box between two opposite corners given to the constructor. buildGeometry expands
 * the corners into the eight box vertices and builds index buffers for twelve triangles and twelve
 * edge lines. render draws the faces with the fill's painter and then the edges over them, using
 * the one vertex buffer for both draw calls. Nothing is drawn when the fill has no painter.
 */
package com.lanrobex.drawing;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

public final class BarBox extends ChartShape {

	private FillSetup fill;

	private Point3D corner1;

	private Point3D corner2;

	private FloatBuffer vertexBuffer;

	private ShortBuffer faceIndexBuffer;

	private ShortBuffer edgeIndexBuffer;

	private int edgeIndexCount;

	private int faceIndexCount;

	public BarBox(ChartEnvironment context, StyleRef slot, Point3D p0, Point3D p1) {
		super(context);
		this.corner1 = p0;
		this.corner2 = p1;
		fill = new FillSetup(slot, context);
	}

	@Override
	public final void buildGeometry(final GL10 gl) {
		// Vertex i takes x from corner2 when i is 1, 2, 5 or 6, y from corner2 when i is 2, 3, 6
		// or 7, and z from corner2 when i is 4 to 7. The face and edge index lists below rely on
		// this numbering.
		final float[] vertices = new float[] { // Vertices
		this.corner1.x, this.corner1.y, this.corner1.z, // 0
				this.corner2.x, this.corner1.y, this.corner1.z, // 1
				this.corner2.x, this.corner2.y, this.corner1.z, // 2

				this.corner1.x, this.corner2.y, this.corner1.z, // 3
				this.corner1.x, this.corner1.y, this.corner2.z, // 4
				this.corner2.x, this.corner1.y, this.corner2.z, // 5
				this.corner2.x, this.corner2.y, this.corner2.z, // 6

				this.corner1.x, this.corner2.y, this.corner2.z, // 7
		};
		// Two triangles per face, 36 indices in all. Which side counts as the front under
		// back-face culling follows from this winding together with which corner is smaller on
		// each axis.
		short[] faces = {
				// FRONT
				0, 2, 1, 0, 3, 2,

				// BACK
				5, 7, 4, 5, 6, 7,

				// RIGHT
				1, 6, 5, 1, 2, 6,

				// LEFT
				4, 3, 0, 4, 7, 3,

				// TOP
				3, 6, 2, 3, 7, 6,

				// BOTTOM
				4, 1, 5, 4, 0, 1,

		};

		short[] edges = {
				// FRONT
				0, 1, 1, 2, 2, 3, 3, 0,

				// BACK
				4, 5, 5, 6, 6, 7, 7, 4,

				// BEAMS
				0, 4, 1, 5, 2, 6, 3, 7, };

		vertexBuffer = toFloatBuffer(vertices);

		faceIndexBuffer = toShortBuffer(faces);
		faceIndexCount = faces.length;
		edgeIndexBuffer = toShortBuffer(edges);
		edgeIndexCount = edges.length;

		float[] points = new float[] {

				0F, 16F,
				16F, 16F,
				0F, 0F,
				16F, 0F

		};

	}

	@Override
	public final void render(final GL10 gl) {
		if (fill.hasPainter) {

			gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
			gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);
			if (!fill.hasPainter) {
				throw new IllegalStateException("No Fill");
			}
			// Sets the face drawing state before the triangles are drawn; the edges below set
			// their own colour and line width.
			this.fill.painter.apply(gl);

			// Draw Faces
			gl.glDrawElements(GL10.GL_TRIANGLES, faceIndexCount, GL10.GL_UNSIGNED_SHORT, faceIndexBuffer);

            // Draw Edges
            if (fill.hasPainter) {
                gl.glColor4f(1,0,0,1);
                gl.glLineWidth(1);
    			gl.glDrawElements(GL10.GL_LINES, edgeIndexCount, GL10.GL_UNSIGNED_SHORT, edgeIndexBuffer);
            } else {
                throw new IllegalStateException("No Fill");
            }

			gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
		}
	}
}
