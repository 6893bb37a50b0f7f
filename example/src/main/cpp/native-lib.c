#include <string.h>

static inline unsigned mix(unsigned hash, char c)
{
    return hash * 31u + (unsigned char) c;
}

unsigned example_hash(const char *text)
{
    unsigned hash = 17u;
    for (size_t i = 0; i < strlen(text); i++) {
        hash = mix(hash, text[i]);
    }
    return hash;
}

int example_crash(int *pointer)
{
    return *pointer + (int) mix(1u, 'x');
}
