package com.lanrobex.drawing;

/**
 * 定义形状是锁定
 */
enum ShapeLock {
	// 不允许调整的句柄。句柄位于形状节点（菱形）但不提供视觉提示，形状可以改变其相对于节点的位置，而不是缩放。
	noAdjustHandles,

	// 不允许改变箭头。最多进行单箭头编辑。最多进行单箭头编辑。
	noChangeArrowheads,

	// 不允许该形状的纵横比被改变。
	noChangeAspect,

	// 不允许改变形状的类型。形状类型不能更改，但是形状类型的属性可以改变。
	noChangeShapeType,

	// 不允许编辑形状点（缺省顶点）。 形状具有形状点（默认顶点）和它们之间的边，但是这些点可以一起改变，
	// 而不是缩放和改变形状大小，修改的路径占据与原始路径相同的边界框。
	noEditPoints,

	// 不允许对该形状进行分组。形状不能具有一个分组属性。
	noGroup,

	// Not to be ungrouped (a group shape).
	noUnGroup,

	// 不允许移动形状。 形状不应该移动。
	noMove,

	// 不允许调整形状的大小。
	noResize,

	// 不允许旋转。 形状不应该旋转，而不是垂直或水平翻转。  
	noRotation,

	// 不允许选择该形状。 形状不应该被选择  
	noSlection,

	// 不允许裁剪。 在形状上面图形不应被裁剪。  
	noCrop,

	// 不允许编辑文本。  文本不能被编辑。
	noTextEdit
}
