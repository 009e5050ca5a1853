/*
 * A post-process effect subclass whose constructor adds no setup.
 */
package com.example.paranomicplayer.Scenes.PostProcess.Filters;

import com.example.paranomicplayer.Scenes.PostProcess.APostProcessEffects;

public class WlsFilter extends APostProcessEffects
{
  public WlsFilter()
  {

  }
}
