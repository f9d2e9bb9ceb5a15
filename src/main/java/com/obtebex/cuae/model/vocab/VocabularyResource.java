package com.obtebex.cuae.model.vocab;

import com.obtebex.cuae.model.Resource;

/**
 * A marker interface. Any class that implements this is
 * a vocabulary resource.
 */
public interface VocabularyResource extends Resource {
}
