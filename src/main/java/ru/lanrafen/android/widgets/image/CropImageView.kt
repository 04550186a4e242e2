package ru.lanrafen.android.widgets.image

import android.content.Context
import android.graphics.Matrix
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView

/**
 * Отображение изображения на весь экран с сохранением пропорций.
 * Если изображение выходит за границы экрана, оно обрезается.
 */
class CropImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    /**
     * Only with MATRIX does ImageView draw through imageMatrix, so the matrix set in setFrame
     * takes effect.
     */
    init {
        // ScaleType должен быть ScaleType.MATRIX.
        scaleType = ImageView.ScaleType.MATRIX
    }

    /**
     * Метод setFrame вызывается вьюхе из родительской вьюхи или
     * корневой вьюхи после того, как ее размеры определены. Этот
     * метод также вызывается, если размеры вьюхи не изменяются
     */
    override fun setFrame(left: Int, top: Int, right: Int, bottom: Int): Boolean {
        val matrix = imageMatrix

        // Доступная ширина и высота с учетом вложений (если есть)
        val vWidth = right - left - paddingLeft - paddingRight
        val vHeight = bottom - top - paddingTop - paddingBottom

        // Получить настоящую ширину и высоту изображения (может значительно
        // отличаться от ширины и высоты, отображаемой в настоящее время на экране)
        val dWidth = drawable?.intrinsicWidth ?: 0
        val dHeight = drawable?.intrinsicHeight ?: 0

        // Вычислить пропорцию картинки, чтобы она покрывала весь экран
        val fillDimension: Float
        val sourceDimension: Float
        // Compares the two aspect ratios by cross-multiplying, so there is no division. If the
        // image is relatively wider, it is scaled by height; otherwise it is scaled by width.
        if (dWidth * vHeight > dHeight * vWidth) {
            fillDimension = vHeight.toFloat()
            sourceDimension = dHeight.toFloat()
        } else {
            fillDimension = vWidth.toFloat()
            sourceDimension = dWidth.toFloat()
        }

        // Обрезать изображение
        val xOffset = 0.0f
        val width = vWidth / (fillDimension / sourceDimension)
        // Simplifies to vHeight divided by the scale: the number of source rows that fit the view.
        // For a 100x400 image in a 100x100 view the scale is 1, so the top 100 rows are shown.
        val height = dHeight - (dHeight - vHeight / (fillDimension / sourceDimension))

        // The source rectangle starts at the top edge, so any cropped rows are lost from the
        // bottom.
        val source = RectF(xOffset, 0.0f, width, height)
        val dest = RectF(0.0f, 0.0f, vWidth.toFloat(), vHeight.toFloat())
        // Создать матрицу (хранится внутри объекта вьюхи) с данным масштабом
        matrix.setRectToRect(source, dest, Matrix.ScaleToFit.FILL)

        // Применить эту матрицу к нашему изображению
        imageMatrix = matrix

        // Предоставить суперклассу (ImageView) возможность
        // сделать все остальное
        return super.setFrame(left, top, right, bottom)
    }
}
