// Stand-in for Glide's Transition (not served by any registry here): only the type is used; no animation runs.
package com.bumptech.glide.request.transition

interface Transition<R>
