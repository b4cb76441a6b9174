/*
 * Chooses which edge of SlantedShape is slanted; the opposite edge gets cut corners.
 */
package com.ralvanix.zhipujiakaotongapp.ui.screens

enum class SlantSide { LEFT, RIGHT }
