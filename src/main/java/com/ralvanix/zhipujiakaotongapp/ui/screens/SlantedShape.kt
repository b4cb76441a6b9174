/*
 * Outlines a panel with one edge slanted and the two corners of the opposite edge cut off
 * diagonally. The slant width scales with the shape's width, while the corner cut is a fixed dp
 * size converted to pixels with the current density; the path vertices are chosen by SlantSide.
 */
package com.ralvanix.zhipujiakaotongapp.ui.screens

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection

class SlantedShape(
    private val slantSide: SlantSide,
    private val slantRatio: Float = 0.12f,
    private val cornerRadiusDp: Float = 14f
) : Shape {
    override fun createOutline(size: Size, layoutDirection: LayoutDirection, density: Density): Outline {
        // With the default ratio, a 300px-wide shape slants inward by 36px at the top.
        val slantPx = size.width * slantRatio
        val radiusPx = cornerRadiusDp * density.density
        val path = Path().apply {
            when (slantSide) {
                // Top starts inset, bottom reaches x=0, making the left edge the slant.
                SlantSide.LEFT -> {
                    moveTo(slantPx, 0f)
                    lineTo(size.width - radiusPx, 0f)
                    lineTo(size.width, radiusPx)
                    lineTo(size.width, size.height - radiusPx)
                    lineTo(size.width - radiusPx, size.height)
                    lineTo(0f, size.height)
                    close()
                }
                SlantSide.RIGHT -> {
                    moveTo(radiusPx, 0f)
                    lineTo(size.width - slantPx, 0f)
                    lineTo(size.width, size.height)
                    lineTo(radiusPx, size.height)
                    lineTo(0f, size.height - radiusPx)
                    lineTo(0f, radiusPx)
                    lineTo(radiusPx, 0f)
                    close()
                }
            }
        }
        return Outline.Generic(path)
    }
}
