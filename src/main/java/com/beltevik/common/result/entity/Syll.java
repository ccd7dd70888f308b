package com.beltevik.common.result.entity;

/**
 * Result entity for one syllable of a word (element of Word.sylls).
 */
public class Syll {
}
