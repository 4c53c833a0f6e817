package app.takephoto.basic.result

import com.jph.takephoto.model.TImage
import com.jph.takephoto.model.TResult

/** This path as one taken file of the given origin. */
fun String?.toResult(from: TImage.FromType): TImage = TImage.of(this, from)

/** The given files as one take result. */
fun combineResultList(vararg items: TImage): TResult = TResult.of(arrayListOf(*items))
