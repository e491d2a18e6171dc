/*
 * Plain data holder for one theme's title, flags and resource ids.
 */
package com.calrelix.theme;

public class ThemeInfo
{
	public String title;
	public boolean isDefault;
	public boolean isInUse;
	public boolean isLocal;
	public int[] resourceIds;
}
