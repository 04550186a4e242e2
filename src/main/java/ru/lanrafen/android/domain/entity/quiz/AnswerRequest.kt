/*
 * Carries the ids of the chosen answers as a plain int array.
 */
package ru.lanrafen.android.domain.entity.quiz

data class AnswerRequest(val answerIds: IntArray)
